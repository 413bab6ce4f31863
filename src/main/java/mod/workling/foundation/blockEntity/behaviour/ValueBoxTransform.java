package mod.workling.foundation.blockEntity.behaviour;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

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

    /**
     * A box on one face at a time: its place is given for the south face and turned to the others.
     */
    public abstract static class Sided extends ValueBoxTransform {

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
    }
}
