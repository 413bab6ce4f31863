// Stand-in for Minecraft's net.minecraft.client.renderer.item.ItemModelResolver: sets up how an item is drawn through
// the baked model of its item; only what workling calls and the game's item drawing needs.
package net.minecraft.client.renderer.item;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemModelResolver {

    public void updateForLiving(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context, LivingEntity entity) {
        updateForTopItem(state, stack, context);
    }

    /** An item drawn on its own, as in a screen's slot. */
    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context) {
        state.clear();
        state.stack = stack;
        state.context = context;
        // Minecraft finds the model through the stack's item model component, not through the
        // item's registry id as here.
        Minecraft.getInstance().getModelManager().getItemModel(BuiltInRegistries.ITEM.getKey(stack.getItem()))
                .update(state, stack, this, context);
    }
}
