// Stand-in for Minecraft's net.minecraft.client.renderer.item.ItemModel: an item's baked model, which sets up how a
// stack of it is drawn; only what workling calls and the game's item drawing needs.
package net.minecraft.client.renderer.item;

import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ItemModel {

    /** Sets the render state up to draw the stack; a model that sets nothing draws the stack as its own model. */
    void update(ItemStackRenderState output, ItemStack stack, ItemModelResolver resolver, ItemDisplayContext displayContext);
}
