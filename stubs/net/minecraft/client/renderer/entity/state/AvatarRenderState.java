// Stand-in for Minecraft's net.minecraft.client.renderer.entity.state.AvatarRenderState: what a player's renderer
// takes from the player for one frame, only what workling calls.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.item.ItemStack;

public class AvatarRenderState extends LivingEntityRenderState {
    public int id;
    public float capeFlap, capeLean;
    /** What the player wears on the head. */
    public ItemStack headEquipment = ItemStack.EMPTY;
}
