/*
 * Keeps all of the andesite golem chest's block behaviour and changes only which block entity it
 * creates.
 */
package mod.workling.content.equipment.redstoneGolem;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The stocker golem's home chest.
 */
public class RedstoneGolemChestBlock extends AndesiteGolemChestBlock {

    public RedstoneGolemChestBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The entity comes from the registered REDSTONE_GOLEM_CHEST type, so that registration
        // decides the class created here.
        return AllBlockEntityTypes.REDSTONE_GOLEM_CHEST.get().create(pos, state);
    }
}
