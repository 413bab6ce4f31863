/*
 * When used on a block, the server spawns a Jumpspeeder at the bottom centre of the space next to
 * the clicked face, facing the context's rotation, and uses up one chassis.
 */
package mod.workling.content.equipment.jumpspeeder;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The jumpspeeder's chassis as an item. Used on a block, it places a speeder on that face, heading the way the player
 * faces.
 */
public class JumpspeederChassisItem extends Item {

    public JumpspeederChassisItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        // The server places the speeder and uses up the chassis; the client only reports success.
        if (!level.isClientSide()) {
            // Clicking the top face of the block at (4, 64, 7) gives the space (4, 65, 7) and a
            // spawn point of (4.5, 65, 7.5).
            Vec3 at = Vec3.atBottomCenterOf(context.getClickedPos().relative(context.getClickedFace()));
            level.addFreshEntity(Jumpspeeder.create(level, at, context.getRotation()));
            context.getItemInHand().consume(1, context.getPlayer());
        }
        return InteractionResult.SUCCESS;
    }
}
