// Stand-in for Minecraft's net.minecraft.client.renderer.item.ItemModelResolver: sets up how an item is drawn; only
// what workling calls. There are no item models here: the state keeps the stack and where it is drawn.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemModelResolver {

    public void updateForLiving(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context, LivingEntity entity) {
        state.stack = stack;
        state.context = context;
    }
}
