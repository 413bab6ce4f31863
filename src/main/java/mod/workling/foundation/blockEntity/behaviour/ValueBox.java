/*
 * Draws a value box in world space. A caller sets a ValueBoxTransform, then calls submit each
 * frame, which moves the pose from the render origin to the block and lets the transform place and
 * scale it onto the box. The result goes to submitContents, which TextValueBox overrides to draw
 * its text; the base draws nothing.
 */
package mod.workling.foundation.blockEntity.behaviour;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A box drawn on a block face that shows a value, placed by its {@link ValueBoxTransform}.
 */
public class ValueBox {

    /**
     * Packed light passed to submitText so the text is lit at full brightness whatever the light
     * at the block is.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    protected final BlockPos pos;
    protected final BlockState state;
    protected ValueBoxTransform transform;

    protected ValueBox(Component label, AABB bb, BlockPos pos, BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    /** A passive box shows its value and takes no input. */
    public ValueBox passive(boolean passive) {
        return this;
    }

    public ValueBox transform(ValueBoxTransform transform) {
        this.transform = transform;
        return this;
    }

    /**
     * Submits the box where its transform puts it on the block; the pose stands at {@code origin}. Nothing is
     * submitted without a transform, or where the transform leaves the box out for the block's state.
     */
    public void submit(PoseStack ms, SubmitNodeCollector collector, Vec3 origin, float partialTicks) {
        if (transform == null || !transform.shouldRender(state))
            return;
        ms.pushPose();
        // Turns the origin-relative pose into one at the block's lower corner: pos (10, 64, -3)
        // with origin (8.5, 65, 0) moves by (1.5, -1, -3).
        ms.translate(pos.getX() - origin.x, pos.getY() - origin.y, pos.getZ() - origin.z);
        transform.transform(state, ms);
        submitContents(ms, collector);
        // Popping undoes the translation, the transform and the scale, so the caller's pose is
        // left as it was.
        ms.popPose();
    }

    /** What the box shows, in its own pose; a plain box shows nothing of its own. */
    protected void submitContents(PoseStack ms, SubmitNodeCollector collector) {
    }

    /** A box showing a text. */
    public static class TextValueBox extends ValueBox {

        private final Component text;

        public TextValueBox(Component label, AABB bb, BlockPos pos, BlockState state, Component text) {
            super(label, bb, pos, state);
            this.text = text;
        }

        /** The text, centred on the box, a pixel of the box to a unit of the font and upright. */
        @Override
        protected void submitContents(PoseStack ms, SubmitNodeCollector collector) {
            float pixel = 1 / 16f;
            // The negative y flips the font's downward axis so the text stands upright.
            ms.scale(pixel, -pixel, pixel);
            collector.submitText(ms, -Minecraft.getInstance().font.width(text) / 2f, -4, text, FULL_BRIGHT, 0xFFFFFFFF);
        }
    }
}
