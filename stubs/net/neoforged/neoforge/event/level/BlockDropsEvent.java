// Stand-in for NeoForge's net.neoforged.neoforge.event.level.BlockDropsEvent: the game posts it with the item entities
// a broken block drops, before they are added to the level, and a listener may change them; only what workling calls.
package net.neoforged.neoforge.event.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike NeoForge's event, this stub cannot be cancelled and has no breaker, tool or experience.
 */
public class BlockDropsEvent extends BlockEvent {
    private final List<ItemEntity> drops;

    public BlockDropsEvent(LevelAccessor level, BlockPos pos, BlockState state, List<ItemEntity> drops) {
        super(level, pos, state);
        this.drops = drops;
    }

    public List<ItemEntity> getDrops() {
        return drops;
    }
}
