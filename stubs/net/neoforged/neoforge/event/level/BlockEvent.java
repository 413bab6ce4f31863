// Stand-in for NeoForge's net.neoforged.neoforge.event.level.BlockEvent: only what workling calls.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.util.BlockSnapshot;

public abstract class BlockEvent extends Event {
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState state;

    protected BlockEvent(LevelAccessor level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public LevelAccessor getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getState() {
        return state;
    }

    /** An entity placed a block; the snapshot holds what was there before. */
    public static class EntityPlaceEvent extends BlockEvent {
        private final BlockSnapshot snapshot;

        /**
         * Unlike NeoForge's event, this stub takes no entity or placed-against state and cannot be
         * cancelled, so no listener can refuse the placement.
         */
        public EntityPlaceEvent(BlockSnapshot snapshot) {
            super(snapshot.level(), snapshot.pos(), snapshot.level().getBlockState(snapshot.pos()));
            this.snapshot = snapshot;
        }

        public BlockSnapshot getBlockSnapshot() {
            return snapshot;
        }

        public BlockState getPlacedBlock() {
            return getState();
        }
    }
}
