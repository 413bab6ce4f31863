// Stand-in for Minecraft's net.minecraft.world.level.block.NetherFungusBlock: only what workling calls. A fungus
// takes bone meal on its own nylium; the huge fungus it grows into is world generation, not rebuilt.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class NetherFungusBlock extends Block implements BonemealableBlock {
    private final Supplier<Block> nylium;

    public NetherFungusBlock(Supplier<Block> nylium, Properties properties) {
        super(properties);
        this.nylium = nylium;
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state, BonemealSource source) {
        return level.getBlockState(pos.below()).is(nylium.get());
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
    }
}
