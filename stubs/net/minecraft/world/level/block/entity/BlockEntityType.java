// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntityType: a factory for one kind of block
// entity, only what workling calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<BeehiveBlockEntity> BEEHIVE = new BlockEntityType<>(BeehiveBlockEntity::new);

    private final BlockEntitySupplier<T> factory;

    /**
     * validBlocks is ignored here; Minecraft keeps the blocks so that its validity check can
     * refuse a state of any other block.
     */
    public BlockEntityType(BlockEntitySupplier<T> factory, Block... validBlocks) {
        this.factory = factory;
    }

    public T create(BlockPos pos, BlockState state) {
        return factory.create(pos, state);
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }
}
