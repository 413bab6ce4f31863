// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState: a fluid's source in a block (fluids do
// not flow here), only what workling calls.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

public record FluidState(Fluid getType) {

    public boolean isEmpty() {
        return getType == Fluids.EMPTY;
    }

    public boolean is(TagKey<Fluid> tag) {
        return BuiltInRegistries.FLUID.wrapAsHolder(getType).is(tag);
    }

    /** Every fluid here is its source. */
    public boolean isSource() {
        return !isEmpty();
    }

    /** 8 for a full block. */
    public int getAmount() {
        return isEmpty() ? 0 : 8;
    }

    public boolean isSourceOfType(Fluid fluid) {
        return !isEmpty() && getType == fluid;
    }

    /** The block the fluid stands in the level as: its liquid block, or air for no fluid. */
    public BlockState createLegacyBlock() {
        for (Block block : BuiltInRegistries.BLOCK)
            if (block instanceof LiquidBlock && block.defaultBlockState().getFluidState().getType() == getType)
                return block.defaultBlockState();
        return Blocks.AIR.defaultBlockState();
    }

    /** A source fills its block. */
    public float getHeight(BlockGetter level, BlockPos pos) {
        return isEmpty() ? 0 : 1;
    }
}
