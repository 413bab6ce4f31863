/*
 * Fills a 2×2×2 block of tanks and checks that FluidTankTiles names each tile by the layer size,
 * the block's x and z index within its layer, and whether it lies in the bottom or top layer.
 */
package mod.workling.content.fluids.tank;

import static org.junit.jupiter.api.Assertions.assertEquals;

import mod.workling.AllBlocks;
import mod.workling.WorklingHost;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class FluidTankTilesTest {

    @Test
    void twoLayersOfTwoByTwoTanksDrawTheirPlaceInTheLayerAndTheStack() {
        ServerLevel level = WorklingHost.get().level;
        BlockPos corner = new BlockPos(-130, 1, -140);
        WorklingHost.fill(level, corner, corner.offset(1, 1, 1), AllBlocks.FLUID_TANK.getDefaultState());
        // With offset (1, 1, 0), this block has x index 1 and z index 0 in the upper layer, giving
        // 2x2_1_0_top.
        BlockPos top = corner.offset(1, 1, 0);
        assertEquals("fluid_tank/tile/2x2_0_0_bottom", FluidTankTiles.tileFor(level, corner, level.getBlockState(corner)));
        assertEquals("fluid_tank/tile/2x2_1_0_top", FluidTankTiles.tileFor(level, top, level.getBlockState(top)));
        // The same region is cleared to air so the shared level is left as it was found.
        WorklingHost.fill(level, corner, corner.offset(1, 1, 1), Blocks.AIR.defaultBlockState());
    }
}
