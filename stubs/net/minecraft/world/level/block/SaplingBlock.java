// Stand-in for Minecraft's net.minecraft.world.level.block.SaplingBlock, the saplings and the mangrove propagule: bone
// meal brings one to its second stage, and the next grows a plain tree in its place, a trunk of four to six logs under
// leaves, where the trunk has room. The game's tree shapes are world generation, not rebuilt. Only what the
// lumberjack's bone meal needs.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SaplingBlock extends VegetationBlock implements BonemealableBlock {
    public static final IntegerProperty STAGE = BlockStateProperties.STAGE;
    private final Supplier<Block> log, leaves;

    public SaplingBlock(Supplier<Block> log, Supplier<Block> leaves, Properties properties) {
        super(properties);
        this.log = log;
        this.leaves = leaves;
        registerDefaultState(defaultBlockState().setValue(STAGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(STAGE);
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state, BonemealSource source) {
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
        // Advances on every call, with no 45% success roll as Minecraft has.
        if (state.getValue(STAGE) == 0) {
            level.setBlock(pos, state.setValue(STAGE, 1), UPDATE_ALL);
            return;
        }
        int height = 4 + random.nextInt(3);
        for (int y = 1; y <= height; y++)
            if (!level.getBlockState(pos.above(y)).isAir())
                return;
        for (int y = 0; y < height; y++)
            level.setBlock(pos.above(y), log.get().defaultBlockState(), UPDATE_ALL);
        // Two rows two blocks out round the trunk's top, and a row one block out over it.
        for (int y = height - 2; y <= height; y++) {
            int reach = y < height ? 2 : 1;
            for (BlockPos at : BlockPos.betweenClosed(pos.offset(-reach, y, -reach), pos.offset(reach, y, reach)))
                if (level.getBlockState(at).isAir())
                    level.setBlock(at, leaves.get().defaultBlockState(), UPDATE_ALL);
        }
    }
}
