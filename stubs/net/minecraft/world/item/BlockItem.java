// Stand-in for Minecraft's net.minecraft.world.item.BlockItem: places its block where it is used; only what workling
// calls.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.level.BlockEvent;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        // The first item made for a block is its item, as the game's registered one is; an item made later, say by
        // a test, does not take its place.
        BY_BLOCK.putIfAbsent(block, this);
    }

    public Block getBlock() {
        return block;
    }

    /** Named as its block. */
    @Override
    public String getDescriptionId() {
        return block.getDescriptionId();
    }

    /** The item used on a block places its block in the clicked block where it gives way, else in front of the clicked face. */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        return place(new BlockPlaceContext(context));
    }

    /** The state to place, or null where it may not go. */
    protected BlockState getPlacementState(BlockPlaceContext context) {
        return block.getStateForPlacement(context);
    }

    /**
     * Places the block, unless an entity other than a dropped item stands where it would go, and uses one item up unless
     * the player is in creative; on the server NeoForge posts the place event.
     */
    public InteractionResult place(BlockPlaceContext context) {
        if (!context.canPlace())
            return InteractionResult.FAIL;
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = getPlacementState(context);
        if (state == null || !state.canSurvive(level, pos) || !level.isUnobstructed(state, pos, CollisionContext.empty()))
            return InteractionResult.FAIL;
        BlockSnapshot snapshot = BlockSnapshot.create(level, pos);
        // A cancelled place event leaves the block in place here; NeoForge's hooks put the old
        // block back.
        if (!level.setBlock(pos, state, Block.UPDATE_ALL))
            return InteractionResult.FAIL;
        state.getBlock().setPlacedBy(level, pos, state, context.getPlayer(), context.getItemInHand());
        if (!level.isClientSide())
            NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(snapshot));
        // isCreative is always false for this stub's player, so the stack shrinks even with
        // instabuild; the game skips this for a player with infinite materials.
        if (context.getPlayer() == null || !context.getPlayer().isCreative())
            context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
