// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BeehiveBlockEntity: bees are mobs, and mob AI is not
// rebuilt, so a hive here never holds one; only what workling calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BeehiveBlockEntity extends BlockEntity {

    public BeehiveBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.BEEHIVE, pos, state);
    }

    public int getOccupantCount() {
        return 0;
    }
}
