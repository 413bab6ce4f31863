/*
 * Holds one belt segment's casing and, on the segment that carries the belt, its length and
 * per-segment casings. setCasing keeps the CASING block-state flag in step with the field, and
 * removing the segment drops the casing's block as an item. All three values are saved to and
 * loaded from block data, with casings stored by enum ordinal, so save and load must agree on the
 * order of CasingType's constants.
 */
package mod.workling.content.kinetics.belt;

import mod.workling.AllBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import java.util.Arrays;

/**
 * A segment of a belt: the casing it wears, and, on the segment that carries the belt, its length and the casing of
 * each of its segments.
 */
public class BeltBlockEntity extends BlockEntity {

    /**
     * The order of these constants is part of the saved data: saveAdditional writes ordinals and
     * loadAdditional indexes values() with them, so reordering or inserting a constant changes
     * what old saves read back as.
     */
    public enum CasingType {
        NONE, ANDESITE, BRASS;

        /** The casing block this casing is made of; air for none. */
        public Block block() {
            return switch (this) {
                case NONE -> Blocks.AIR;
                case ANDESITE -> AllBlocks.ANDESITE_CASING.get();
                case BRASS -> AllBlocks.BRASS_CASING.get();
            };
        }

        /** The casing the stack is, or NONE. */
        public static CasingType of(ItemStack stack) {
            // Tries each real casing in declaration order. NONE is skipped because its block is
            // air, and a stack that matches no casing block gives NONE.
            for (CasingType type : values())
                if (type != NONE && stack.is(type.block().asItem()))
                    return type;
            return NONE;
        }
    }

    /**
     * Set by BeltConnectorItem.createBelts on the start segment only, to the number of segments;
     * it stays 0 elsewhere and after loading data without a length.
     */
    public int beltLength;
    /**
     * Starts empty and is saved and loaded as an array of ordinals; an absent array loads back as
     * empty.
     */
    public CasingType[] casings = new CasingType[0];
    /** This segment's casing. */
    public CasingType casing = CasingType.NONE;

    public BeltBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Puts the casing on, or takes it off with NONE; the block state shows whether there is one. */
    public void setCasing(CasingType type) {
        casing = type;
        setChanged();
        // Without a level, as before the block entity is placed, only the field changes. Otherwise
        // the block state's CASING flag is rewritten with a full update so that neighbours and
        // clients see it.
        if (level != null)
            level.setBlock(worldPosition, getBlockState().setValue(BeltBlock.CASING, type != CasingType.NONE), Block.UPDATE_ALL);
    }

    /** A segment that goes drops its casing. */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        // The casing is dropped as its block's item at the removed position; with NONE nothing
        // drops.
        if (level != null && casing != CasingType.NONE)
            Block.popResource(level, pos, new ItemStack(casing.block()));
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("Casing", casing.ordinal());
        output.putInt("Length", beltLength);
        output.putIntArray("Casings", Arrays.stream(casings).mapToInt(Enum::ordinal).toArray());
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing key reads as 0, which is NONE, and a missing length reads as 0.
        casing = CasingType.values()[input.getIntOr("Casing", 0)];
        beltLength = input.getIntOr("Length", 0);
        casings = input.getIntArray("Casings")
            .map(ids -> Arrays.stream(ids).mapToObj(i -> CasingType.values()[i]).toArray(CasingType[]::new))
            .orElse(new CasingType[0]);
    }
}
