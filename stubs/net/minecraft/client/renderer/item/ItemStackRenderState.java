// Stand-in for Minecraft's net.minecraft.client.renderer.item.ItemStackRenderState: an item as it is drawn in one
// place for one frame, as its model set it up: the stack's own model, or a special renderer; nothing is drawn. Only
// what workling calls.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemStackRenderState {
    ItemStack stack = ItemStack.EMPTY;
    ItemDisplayContext context;
    private SpecialModelRenderer<Object> special;
    private Object argument;

    /** Draws through the renderer, with the argument the model took, instead of the stack's own model. */
    @SuppressWarnings("unchecked")
    public <T> void setupSpecialModel(SpecialModelRenderer<T> renderer, T argument) {
        this.special = (SpecialModelRenderer<Object>) renderer;
        this.argument = argument;
    }

    void clear() {
        stack = ItemStack.EMPTY;
        context = null;
        special = null;
        argument = null;
    }

    /** Submits the item as its model set it up; nothing glints here. */
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
        if (special != null)
            special.submit(argument, context, poseStack, collector, light, overlay, false, outlineColor);
        else
            collector.submitItem(poseStack, stack, context, light, overlay);
    }
}
