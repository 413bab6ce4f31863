// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState: a fluid in a block, by its level as a
// liquid block keeps it: 0 its source, 1 to 7 flowing ever thinner, 8 falling. Only what workling calls.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

public record FluidState(Fluid getType, int level) {

    /** The fluid's source. */
    public FluidState(Fluid type) {
        this(type, 0);
    }

    public boolean isEmpty() {
        return getType == Fluids.EMPTY;
    }

    public boolean is(TagKey<Fluid> tag) {
        return BuiltInRegistries.FLUID.wrapAsHolder(getType).is(tag);
    }

    public boolean isSource() {
        return !isEmpty() && level == 0;
    }

    /** 8 for a full block (a source or a falling fluid), less as a flow thins out. */
    public int getAmount() {
        return isEmpty() ? 0 : level == 0 || level >= 8 ? 8 : 8 - level;
    }

    public boolean isSourceOfType(Fluid fluid) {
        return isSource() && getType == fluid;
    }

    /** A source fills its block; a flow stands as high as its amount. */
    public float getHeight(BlockGetter level, BlockPos pos) {
        // A source stands 1 here and pos is ignored, where Minecraft gives amount/9 (8/9 for a
        // source) and 1 only under the same fluid.
        return isEmpty() ? 0 : isSource() ? 1 : getAmount() / 9f;
    }

    /** The block the fluid stands in the level as: its liquid block at its level, or air for no fluid. */
    public BlockState createLegacyBlock() {
        for (Block block : BuiltInRegistries.BLOCK)
            if (block instanceof LiquidBlock && block.defaultBlockState().getFluidState().getType() == getType)
                return block.defaultBlockState().setValue(LiquidBlock.LEVEL, level);
        return Blocks.AIR.defaultBlockState();
    }
}
