/*
 * Custom item renderer for the linked controller. It draws the item's model with the given light
 * through the PartialItemModelRenderer, and applies no transforms of its own.
 */
package mod.workling.content.redstone.link.controller;

import com.mojang.blaze3d.vertex.PoseStack;

import mod.workling.foundation.item.render.CustomRenderedItemModelRenderer;
import mod.workling.foundation.item.render.PartialItemModelRenderer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Draws the linked controller from its item model.
 */
public class LinkedControllerItemRenderer extends CustomRenderedItemModelRenderer {

    @Override
    protected void render(ItemStack stack, PartialItemModelRenderer renderer, ItemDisplayContext transformType,
                          PoseStack ms, SubmitNodeCollector collector, int light, int overlay) {
        // Only the light is passed on; the pose stack is not changed here.
        renderer.render(light);
    }
}
