/*
 * Adds nothing to the andesite golem chest block entity. It takes its type from the caller, so the
 * registered type it is created through decides its identity.
 */
package mod.workling.content.equipment.redstoneGolem;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The stocker golem's chest: a golem chest whose container takes the deliveries addressed to its golem.
 */
public class RedstoneGolemChestBlockEntity extends AndesiteGolemChestBlockEntity {

    public RedstoneGolemChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
