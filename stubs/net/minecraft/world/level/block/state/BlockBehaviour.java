// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour: only what workling calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** Called when the state is set in the level, with the state it replaced. */
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    protected FluidState getFluidState(BlockState state) {
        return Fluids.EMPTY.defaultFluidState();
    }

    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return state;
    }

    public static class Properties {
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean replaceable;

        public static Properties of() {
            return new Properties();
        }

        /** Entities walk through the block. */
        public Properties noCollision() {
            hasCollision = false;
            return this;
        }

        /** Not a solid cube, as glass, leaves or scaffolding. */
        public Properties noOcclusion() {
            canOcclude = false;
            return this;
        }

        /** Placing another block here replaces it. */
        public Properties replaceable() {
            replaceable = true;
            return this;
        }
    }
}
