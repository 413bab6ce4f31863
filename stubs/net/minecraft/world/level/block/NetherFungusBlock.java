// Stand-in for Minecraft's net.minecraft.world.level.block.NetherFungusBlock: only what workling calls. A fungus
// takes bone meal on its own nylium, and grows into its huge fungus by the feature the server's registries hold
// under its key.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;

public class NetherFungusBlock extends Block implements BonemealableBlock {
    private final Supplier<Block> nylium;
    private final ResourceKey<Feature<?>> feature;

    public NetherFungusBlock(Supplier<Block> nylium, ResourceKey<Feature<?>> feature, Properties properties) {
        super(properties);
        this.nylium = nylium;
        this.feature = feature;
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state, BonemealSource source) {
        return level.getBlockState(pos.below()).is(nylium.get());
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
        // Places on every call, and the interface here has no success roll, unlike Minecraft,
        // where a fungus grows on a 40% chance by a configured feature.
        level.registryAccess().lookupOrThrow(Registries.FEATURE).get(feature)
                .ifPresent(huge -> huge.value().place(level, level.getChunkSource().getGenerator(), random, pos));
    }
}
