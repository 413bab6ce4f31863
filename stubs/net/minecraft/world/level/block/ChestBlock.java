// Stand-in for Minecraft's net.minecraft.world.level.block.ChestBlock: a block holding a chest's slots; only what
// workling calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Has none of Minecraft's facing, chest type or waterlogged properties.
 */
public class ChestBlock extends Block implements EntityBlock {

    public ChestBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ChestBlockEntity(pos, state);
    }
}
