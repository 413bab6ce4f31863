// Stand-in for Minecraft's net.minecraft.world.item.context.BlockPlaceContext: where and how a block is being
// placed, only what workling calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BlockPlaceContext {
    private final Level level;
    private final BlockPos pos;
    private final Direction facing;
    private final Player player;
    private final ItemStack stack;

    /** Placed at pos by someone facing the given horizontal way. */
    public BlockPlaceContext(Level level, BlockPos pos, Direction facing) {
        this(level, pos, facing, null, ItemStack.EMPTY);
    }

    /** An item used on a block places its block in front of the clicked face. */
    public BlockPlaceContext(UseOnContext context) {
        this(context.getLevel(), context.getHitResult().getBlockPos().relative(context.getHitResult().getDirection()),
                context.getHitResult().getDirection().getAxis().isHorizontal() ? context.getHitResult().getDirection().getOpposite()
                        : Direction.NORTH, context.getPlayer(), context.getItemInHand());
    }

    private BlockPlaceContext(Level level, BlockPos pos, Direction facing, Player player, ItemStack stack) {
        this.level = level;
        this.pos = pos;
        this.facing = facing;
        this.player = player;
        this.stack = stack;
    }

    /** Who places the block; null where no player does. */
    public Player getPlayer() {
        return player;
    }

    public ItemStack getItemInHand() {
        return stack;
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
