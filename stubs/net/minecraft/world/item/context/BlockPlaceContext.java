// Stand-in for Minecraft's net.minecraft.world.item.context.BlockPlaceContext: a block about to be placed against the
// face that was clicked; only what workling calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
    }

    /** Where the block goes: in front of the clicked face. */
    @Override
    public BlockPos getClickedPos() {
        return getHitResult().getBlockPos().relative(getHitResult().getDirection());
    }
}
