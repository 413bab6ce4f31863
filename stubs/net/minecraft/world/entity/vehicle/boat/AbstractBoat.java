// Stand-in for Minecraft's net.minecraft.world.entity.vehicle.boat.AbstractBoat: a boat of its type, which a player's
// use boards; only what workling calls.
package net.minecraft.world.entity.vehicle.boat;

import java.util.function.Supplier;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractBoat extends Entity {
    protected AbstractBoat(EntityType<? extends AbstractBoat> type, Level level, Supplier<Item> dropItem) {
        super(type, level);
    }

    /** The player boards the boat, on the server. */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        // A sneaking player boards here too, but the game's boat passes when the player's
        // secondary use is active.
        if (level().isClientSide())
            return InteractionResult.SUCCESS;
        return player.startRiding(this) ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }
}
