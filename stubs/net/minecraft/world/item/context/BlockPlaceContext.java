// Stand-in for Minecraft's net.minecraft.world.item.context.BlockPlaceContext: where and how a block is being
// placed, only what workling calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public class BlockPlaceContext {
    private final Level level;
    private final BlockPos pos;
    private final Direction facing;

    /** Placed at pos by someone facing the given horizontal way. */
    public BlockPlaceContext(Level level, BlockPos pos, Direction facing) {
        this.level = level;
        this.pos = pos;
        this.facing = facing;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getClickedPos() {
        return pos;
    }

    public Direction getHorizontalDirection() {
        return facing;
    }
}
