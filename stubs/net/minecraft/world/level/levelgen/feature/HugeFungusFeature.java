// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.HugeFungusFeature: a huge nether fungus grown on
// its nylium, a stem of 4 to 13 blocks under a hat of wart blocks two blocks out, with shroomlights in it. Only what
// workling calls.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NetherFungusBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class HugeFungusFeature extends Feature<Void> {
    private final Block nylium, stem, hat;

    public HugeFungusFeature(Block nylium, Block stem, Block hat) {
        this.nylium = nylium;
        this.stem = stem;
        this.hat = hat;
    }

    /** It grows only on its nylium, with room above for its stem; a fungus planted where it grows gives way. */
    @Override
    public boolean place(LevelAccessor level, ChunkGenerator generator, RandomSource random, BlockPos pos) {
        if (!level.getBlockState(pos.below()).is(nylium))
            return false;
        // Heights 4 to 13 as in Minecraft, which also doubles the height one time in twelve; there
        // is no doubling here.
        int height = 4 + random.nextInt(10);
        for (int y = 0; y < height; y++) {
            BlockState at = level.getBlockState(pos.above(y));
            if (!at.isAir() && !(y == 0 && at.getBlock() instanceof NetherFungusBlock))
                return false;
        }
        for (int y = 0; y < height; y++)
            level.setBlock(pos.above(y), stem.defaultBlockState(), Block.UPDATE_ALL);
        // No vines hang from the hat, where Minecraft hangs weeping vines under crimson hats.
        for (int y = height - 3; y <= height; y++)
            for (int dx = -2; dx <= 2; dx++)
                for (int dz = -2; dz <= 2; dz++) {
                    BlockPos at = pos.offset(dx, y, dz);
                    boolean edge = Math.abs(dx) == 2 || Math.abs(dz) == 2;
                    if (level.getBlockState(at).isAir() && (y == height || edge))
                        level.setBlock(at, (random.nextInt(10) == 0 && !edge ? Blocks.SHROOMLIGHT : hat).defaultBlockState(),
                                Block.UPDATE_ALL);
                }
        return true;
    }
}
