// Stand-in for Minecraft's net.minecraft.world.level.block.NyliumBlock: only what workling calls. Bone meal
// sprouts the nylium's own fungus on each free top of the same nylium within a block around it (the game's
// scattered Nether vegetation is world generation, not rebuilt).
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class NyliumBlock extends Block implements BonemealableBlock {
    private final Supplier<Block> fungus;

    public NyliumBlock(Supplier<Block> fungus, Properties properties) {
        super(properties);
        this.fungus = fungus;
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state, BonemealSource source) {
        return level.getBlockState(pos.above()).isAir();
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos ground = pos.offset(dx, 0, dz);
                if (level.getBlockState(ground).is(this) && level.getBlockState(ground.above()).isAir())
                    level.setBlock(ground.above(), fungus.get().defaultBlockState(), 3);
            }
    }
}
