/*
 * Places a value box on a block: transform scales a pose, shouldRender decides whether the box
 * shows, and testHit decides whether a block-local point lies on it. Sided keeps one face in a
 * mutable direction field that transform, shouldRender and testHit all read, so fromSide must come
 * first. Its transform turns the pose by the negative of the face's Y angle, while testHit turns
 * the hit point by the positive angle.
 */
package mod.workling.foundation.blockEntity.behaviour;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.engine_room.flywheel.lib.transform.TransformStack;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Where and how large a value box sits on a block.
 */
public abstract class ValueBoxTransform {

    public float getScale() {
        return .5f;
    }

    /** How far the text stands out of the box. */
    public float getTextDepth() {
        return .5f;
    }

    /** The box outline's width and height, in pixels. */
    public float[] getOutlineRect() {
        return new float[]{8, 8};
    }

    /** Whether the box shows on the block in that state. */
    public boolean shouldRender(BlockState state) {
        return true;
    }

    /** Moves a pose that stands at the block's corner onto the box, at the box's scale. */
    public void transform(BlockState state, PoseStack ms) {
        float scale = getScale();
        ms.scale(scale, scale, scale);
    }

    /** Whether a point within the block lies on the box; a box with no place of its own takes no hit. */
    public boolean testHit(LevelAccessor level, BlockPos pos, BlockState state, Vec3 localHit) {
        return false;
    }

    /**
     * A box on one face at a time: its place is given for the south face and turned to the others.
     */
    public abstract static class Sided extends ValueBoxTransform {

        /**
         * Stays UP until fromSide sets a face; the instance keeps whichever face was set last.
         */
        protected Direction direction = Direction.UP;

        /** Puts the box on that face. */
        public Sided fromSide(Direction direction) {
            this.direction = direction;
            return this;
        }

        protected abstract Vec3 getSouthLocation();

        protected boolean isSideActive(BlockState state, Direction direction) {
            return true;
        }

        @Override
        public boolean shouldRender(BlockState state) {
            return isSideActive(state, direction);
        }

        /**
         * Turned back to the south face, the point lies within the box's outline about its place, and within a pixel
         * of its face.
         */
        @Override
        public boolean testHit(LevelAccessor level, BlockPos pos, BlockState state, Vec3 localHit) {
            // Centres x and z on the block and rotates about the vertical axis into the south
            // frame; for SOUTH the angle is 0, so a hit at (0.5, 0.5, 1.0) stays (0, 0.5, 0.5).
            Vector3f south = new Vector3f((float) localHit.x - .5f, (float) localHit.y, (float) localHit.z - .5f)
                .rotateY((float) Math.toRadians(direction.toYRot()));
            Vec3 at = getSouthLocation();
            float[] size = getOutlineRect();
            // Outline sizes are in pixels, so size / 32 is half the size in blocks: an 8-pixel
            // outline accepts 0.25 either side of the box's place.
            return Math.abs(south.x + .5 - at.x) <= size[0] / 32 && Math.abs(south.y - at.y) <= size[1] / 32
                && Math.abs(south.z + .5 - at.z) <= 1 / 16.0;
        }

        /** Turns the block about its centre so its south face becomes the box's face, then moves onto the box. */
        @Override
        public void transform(BlockState state, PoseStack ms) {
            Vec3 at = getSouthLocation();
            TransformStack.of(ms)
                .center()
                .rotateYDegrees(-direction.toYRot())
                .uncenter()
                .translate((float) at.x, (float) at.y, (float) at.z);
            // Scaling after the translation keeps the scale from shrinking the offset to the box.
            super.transform(state, ms);
        }
    }
}
