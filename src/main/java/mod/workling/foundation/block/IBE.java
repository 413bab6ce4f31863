/*
 * Implementors supply the block entity's class and type. The defaults create block entities from
 * that type and run actions only on a block entity of that class. They give a ticker only when the
 * class is a SmartBlockEntity subtype.
 */
package mod.workling.foundation.block;

import java.util.function.Consumer;

import mod.workling.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block with a block entity of one type: the block entity is made from that type, and a {@link SmartBlockEntity}
 * ticks every game tick.
 */
public interface IBE<T extends BlockEntity> extends EntityBlock {

    Class<T> getBlockEntityClass();

    BlockEntityType<? extends T> getBlockEntityType();

    /** Runs the action on the block entity at pos, if it is this block's. */
    default void withBlockEntityDo(BlockGetter level, BlockPos pos, Consumer<T> action) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        // isInstance is false for null, so an empty position or a block entity of another class
        // runs nothing.
        if (getBlockEntityClass().isInstance(blockEntity))
            action.accept(getBlockEntityClass().cast(blockEntity));
    }

    @Override
    default BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return getBlockEntityType().create(pos, state);
    }

    @Override
    default <S extends BlockEntity> BlockEntityTicker<S> getTicker(Level level, BlockState state, BlockEntityType<S> type) {
        // The choice rests on the declared class, not on any instance. Returning null gives no
        // ticker at all.
        if (!SmartBlockEntity.class.isAssignableFrom(getBlockEntityClass()))
            return null;
        // The ticker checks neither side nor level, so tick runs on both client and server. The
        // cast relies on the type creating instances of the declared class.
        return (tickLevel, pos, tickState, blockEntity) -> ((SmartBlockEntity) blockEntity).tick();
    }
}
