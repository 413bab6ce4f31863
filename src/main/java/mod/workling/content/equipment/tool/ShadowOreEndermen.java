package mod.workling.content.equipment.tool;

import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.AllItems;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

/**
 * The Shadow ore guard: breaking Shadow ore or a raw Shadow block angers every enderman
 * within 16 blocks, unless the breaker wears any Prismatic armor piece. Uses
 * {@code setPersistentAngerTarget} + {@code startPersistentAngerTimer}. Creative and
 * spectator breakers are skipped.
 */
@EventBusSubscriber
public final class ShadowOreEndermen {

    public static final double RADIUS = 16.0;

    private ShadowOreEndermen() {}

    /** The guarded blocks: the End ore and its raw block. */
    public static boolean guarded(BlockState state) {
        return state.is(AllBlocks.SHADOW_END_ORE.get()) || state.is(AllBlocks.RAW_SHADOW_BLOCK.get());
    }

    /** Prismatic isn't a set — any single piece in an armor slot is enough. */
    public static boolean wearsPrismatic(Player player) {
        // Every armor slot is checked against all four pieces, so one Prismatic piece in any slot
        // grants immunity.
        for (EquipmentSlot slot : EquipmentSlotGroup.ARMOR) {
            if (AllItems.PRISMATIC_HELMET.isIn(player.getItemBySlot(slot))
                    || AllItems.PRISMATIC_CHESTPLATE.isIn(player.getItemBySlot(slot))
                    || AllItems.PRISMATIC_LEGGINGS.isIn(player.getItemBySlot(slot))
                    || AllItems.PRISMATIC_BOOTS.isIn(player.getItemBySlot(slot))) return true;
        }
        return false;
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBreak(BreakBlockEvent event) {
        // Entity lookups and anger run only on a server level.
        if (event.isCanceled() || !(event.getLevel() instanceof ServerLevel level)) return;
        if (!guarded(event.getState())) return;
        angerNearbyEndermen(level, event.getPlayer());
    }

    /** Returns how many endermen were angered (0 when the breaker is creative, a spectator or wears Prismatic). */
    public static int angerNearbyEndermen(ServerLevel level, Player breaker) {
        if (breaker.isCreative() || breaker.isSpectator() || wearsPrismatic(breaker)) return 0;

        // The breaker's box grows by 16 blocks on every side, so the area is a cuboid, not a
        // sphere. Endermen that can't attack the breaker are left alone.
        List<Enderman> nearby = level.getEntitiesOfClass(Enderman.class,
                breaker.getBoundingBox().inflate(RADIUS),
                enderman -> enderman.isAlive() && enderman.canAttack(breaker));
        for (Enderman enderman : nearby) {
            // Sets persistent anger and the current target together, so endermen go for the
            // breaker at once and keep the grudge for the timer's length.
            enderman.setPersistentAngerTarget(EntityReference.of(breaker));
            enderman.startPersistentAngerTimer();
            enderman.setTarget(breaker);
        }
        // The count of endermen angered, including 0 when none were in range.
        return nearby.size();
    }
}
