// Stand-in for Flywheel's dev.engine_room.flywheel.lib.transform.TransformStack: chained transforms applied to a pose
// stack; only what workling calls.
package dev.engine_room.flywheel.lib.transform;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionfc;

public final class TransformStack {
    private final PoseStack stack;

    private TransformStack(PoseStack stack) {
        this.stack = stack;
    }

    public static TransformStack of(PoseStack stack) {
        return new TransformStack(stack);
    }

    public TransformStack translate(float x, float y, float z) {
        stack.translate(x, y, z);
        return this;
    }

    /** Moves to the block's centre. */
    public TransformStack center() {
        return translate(.5f, .5f, .5f);
    }

    public TransformStack uncenter() {
        return translate(-.5f, -.5f, -.5f);
    }

    public TransformStack rotateYDegrees(float degrees) {
        // Only the pose matrix turns here and in the two rotations below; Flywheel turns the
        // normal matrix as well.
        stack.last().pose().rotateY((float) Math.toRadians(degrees));
        return this;
    }

    public TransformStack rotateXDegrees(float degrees) {
        stack.last().pose().rotateX((float) Math.toRadians(degrees));
        return this;
    }

    public TransformStack rotate(Quaternionfc rotation) {
        stack.last().pose().rotate(rotation);
        return this;
    }
}
