// Stand-in for Minecraft's net.minecraft.world.item.BoatItem: used on water it puts its boat on the surface, facing
// the way the player looks; only what workling calls. No ray is cast here: the water is the block used on.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class BoatItem extends Item {
    private final EntityType<? extends AbstractBoat> entityType;

    public BoatItem(EntityType<? extends AbstractBoat> entityType, Properties properties) {
        super(properties);
        this.entityType = entityType;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        if (!level.getFluidState(pos).is(FluidTags.WATER))
            return InteractionResult.PASS;
        if (!level.isClientSide()) {
            AbstractBoat boat = entityType.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
            boat.snapTo(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, context.getRotation(), 0);
            level.addFreshEntity(boat);
            // isCreative is always false here, so the boat is used up even with instabuild; the
            // game checks hasInfiniteMaterials.
            if (context.getPlayer() == null || !context.getPlayer().isCreative())
                context.getItemInHand().shrink(1);
        }
        return InteractionResult.SUCCESS;
    }
}
