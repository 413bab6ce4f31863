/*
 * Sends a wrench click to the clicked block when that block implements IWrenchable and picks the
 * sneak path or the plain path; any other block gets the item's default use.
 */
package mod.workling.content.equipment.wrench;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The maintenance wrench.
 */
public class WrenchItem extends Item {

    public WrenchItem(Properties properties) {
        super(properties);
    }

    /** A block the wrench works on decides what a use does; sneaking takes the sneak path. */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockState state = context.getLevel().getBlockState(context.getClickedPos());
        if (!(state.getBlock() instanceof IWrenchable wrenchable))
            return super.useOn(context);
        Player player = context.getPlayer();
        // A use with no player counts as not sneaking and takes the plain path.
        return player != null && player.isShiftKeyDown() ? wrenchable.onSneakWrenched(state, context)
                : wrenchable.onWrenched(state, context);
    }
}
