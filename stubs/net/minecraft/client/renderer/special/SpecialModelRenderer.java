// Stand-in for Minecraft's net.minecraft.client.renderer.special.SpecialModelRenderer: draws an item in code, from an
// argument its model took from the stack; only what workling calls.
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;

public interface SpecialModelRenderer<T> {

    void submit(T argument, ItemDisplayContext displayContext, PoseStack poseStack, SubmitNodeCollector collector,
            int light, int overlay, boolean hasFoil, int outlineColor);
}
