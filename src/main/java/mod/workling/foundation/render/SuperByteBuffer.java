/*
 * Collects a model with a transform stack, a light and a texture scroll, through chained setters.
 * SuperByteBufferRenderState.capture reads it all later, so everything must be set before capture.
 */
package mod.workling.foundation.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

/**
 * A model about to be drawn, with the transforms and the light to draw it with.
 */
public class SuperByteBuffer {

    private final PartialModel model;
    /**
     * Starts at identity; capture reads only the top entry, so a pose pushed and not popped is the
     * one captured.
     */
    private final PoseStack transforms = new PoseStack();
    /**
     * Stays 0 unless light is called.
     */
    private int light;
    private float textureScroll;

    SuperByteBuffer(PartialModel model) {
        this.model = model;
    }

    public PartialModel model() {
        return model;
    }

    public PoseStack getTransforms() {
        return transforms;
    }

    /** Packed block and sky light, as in a render state's light coordinates. */
    public SuperByteBuffer light(int light) {
        this.light = light;
        return this;
    }

    public int getLight() {
        return light;
    }

    /** Moves the model's texture along by the given fraction of its height, as a running chain or belt does. */
    public SuperByteBuffer scrollTexture(float scroll) {
        // Only stored here; capture carries it into the render state.
        this.textureScroll = scroll;
        return this;
    }

    public float getTextureScroll() {
        return textureScroll;
    }
}
