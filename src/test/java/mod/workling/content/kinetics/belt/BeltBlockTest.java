/*
 * Builds a three-segment belt rising eastwards, each segment one block higher than the last. It
 * breaks the bare middle segment through the player's game mode. The removal takes the segment one
 * up to the east and the one one down to the west with it, so all three end as air.
 */
package mod.workling.content.kinetics.belt;

import static org.junit.jupiter.api.Assertions.assertTrue;

import mod.workling.AllBlocks;
import mod.workling.WorklingHost;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

class BeltBlockTest {

    private static final ServerLevel LEVEL = WorklingHost.get().level;
    private static final ServerPlayer PLAYER = WorklingHost.get().player;

    @Test
    void breakingABareSegmentOfASlopedBeltTakesTheWholeBelt() {
        BlockPos start = new BlockPos(-460, 64, 0);
        BeltPart[] parts = {BeltPart.START, BeltPart.MIDDLE, BeltPart.END};
        // On an upward slope facing east, the next segment sits one east and one up, matching
        // where BeltBlock looks for its neighbours.
        for (int i = 0; i < parts.length; i++)
            LEVEL.setBlock(start.east(i).above(i), AllBlocks.BELT.getDefaultState()
                .setValue(BeltBlock.HORIZONTAL_FACING, Direction.EAST).setValue(BeltBlock.SLOPE, BeltSlope.UPWARD)
                .setValue(BeltBlock.PART, parts[i]), Block.UPDATE_ALL);
        // The segment has no casing, so it breaks as a normal block, and its removal then clears
        // the segments beside it.
        PLAYER.gameMode.destroyBlock(start.east().above());
        for (int i = 0; i < parts.length; i++)
            assertTrue(LEVEL.getBlockState(start.east(i).above(i)).isAir(), "segment " + i);
    }
}
