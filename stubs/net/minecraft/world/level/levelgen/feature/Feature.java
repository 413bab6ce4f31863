// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.Feature, as the configured feature the game
// places: something world generation grows at a position. Only what workling calls.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;

public abstract class Feature<FC> {

    /** Grows the feature at pos; false where it cannot grow there. */
    public abstract boolean place(LevelAccessor level, ChunkGenerator generator, RandomSource random, BlockPos pos);
}
