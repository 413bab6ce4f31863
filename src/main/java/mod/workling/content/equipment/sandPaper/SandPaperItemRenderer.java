/*
 * Renders the stack by handing only the light level to the partial model renderer. The stack,
 * display context, pose stack, collector and overlay are all ignored, so every sandpaper is drawn
 * as its item model stands.
 */
package mod.workling.content.equipment.sandPaper;

import com.mojang.blaze3d.vertex.PoseStack;

import mod.workling.foundation.item.render.CustomRenderedItemModelRenderer;
import mod.workling.foundation.item.render.PartialItemModelRenderer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Draws a sandpaper (sand paper, red sand paper or diamond grit sandpaper) from its own item model.
 */
public class SandPaperItemRenderer extends CustomRenderedItemModelRenderer {

    @Override
    protected void render(ItemStack stack, PartialItemModelRenderer renderer, ItemDisplayContext transformType,
                          PoseStack ms, SubmitNodeCollector collector, int light, int overlay) {
        renderer.render(light);
    }
}
