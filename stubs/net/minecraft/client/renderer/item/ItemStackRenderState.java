// Stand-in for Minecraft's net.minecraft.client.renderer.item.ItemStackRenderState: an item as it is drawn in one
// place for one frame; nothing is drawn. Only what workling calls.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemStackRenderState {
    ItemStack stack = ItemStack.EMPTY;
    ItemDisplayContext context;

    /** Submits the item as its model resolver set it up. */
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
        collector.submitItem(poseStack, stack, context, light, overlay);
    }
}
