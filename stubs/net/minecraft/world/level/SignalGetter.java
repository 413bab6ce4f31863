// Stand-in for Minecraft's net.minecraft.world.level.SignalGetter: the redstone power blocks give their neighbours;
// only what workling calls. Power is not carried on through solid blocks here.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public interface SignalGetter extends BlockGetter {

    /** The power the block at pos gives towards direction's opposite, into the block it was asked from. */
    default int getSignal(BlockPos pos, Direction direction) {
        return getBlockState(pos).getSignal(this, pos, direction);
    }

    /** The strongest power that any neighbour gives pos. */
    default int getBestNeighborSignal(BlockPos pos) {
        int best = 0;
        for (Direction direction : Direction.values())
            best = Math.max(best, getSignal(pos.relative(direction), direction));
        return best;
    }
}
