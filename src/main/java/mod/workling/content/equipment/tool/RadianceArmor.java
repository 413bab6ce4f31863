package mod.workling.content.equipment.tool;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import mod.workling.AllItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The Refined Radiance armor light: while a player wears the full set, a vanilla light block
 * is placed at their eye position and moved along with them.
 *
 * <p>The light is only placed into air, and a tracked position is only cleared if it still
 * holds a light block. It is removed on logout, respawn and dimension change.
 */
@EventBusSubscriber
public final class RadianceArmor {

    /**
     * The light block level, 15 being the vanilla maximum.
     */
    public static final int LIGHT = 15;

    /**
     * Storing the level lets clear() remove the block in the dimension where it was placed, even
     * after the player has left it.
     */
    private record Lit(ServerLevel level, BlockPos pos) {}

    /**
     * At most one tracked light per player UUID.
     */
    private static final Map<UUID, Lit> LIT = new HashMap<>();

    private RadianceArmor() {}

    public static boolean fullSet(Player player) {
        return AllItems.REFINED_RADIANCE_HELMET.isIn(player.getItemBySlot(EquipmentSlot.HEAD))
                && AllItems.REFINED_RADIANCE_CHESTPLATE.isIn(player.getItemBySlot(EquipmentSlot.CHEST))
                && AllItems.REFINED_RADIANCE_LEGGINGS.isIn(player.getItemBySlot(EquipmentSlot.LEGS))
                && AllItems.REFINED_RADIANCE_BOOTS.isIn(player.getItemBySlot(EquipmentSlot.FEET));
    }

    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post event) {
        // Runs only for server-side players, so blocks are placed only by the server.
        if (event.getEntity() instanceof ServerPlayer player) update(player);
    }

    public static void update(ServerPlayer player) {
        // want becomes null when the set is incomplete, the player is dead or a spectator. The
        // update then only clears.
        ServerLevel level = player.level();
        BlockPos want = fullSet(player) && player.isAlive() && !player.isSpectator()
                ? BlockPos.containing(player.getEyePosition()) : null;

        Lit current = LIT.get(player.getUUID());
        // Same level, same tile, light block still there → nothing to do.
        if (current != null && want != null
                && current.level == level && current.pos.equals(want)
                && level.getBlockState(want).is(Blocks.LIGHT)) {
            return;
        }

        // Clears before placing so the old light never lingers. If the new tile isn't air, the
        // player is left with no light that tick.
        clear(player);
        // A tile already holding another wearer's light is not air, so two players in one tile
        // share a single light. The second player gets their own light once the first clears it.
        if (want == null || !level.getBlockState(want).isAir()) return; // only place into air
        // UPDATE_ALL notifies neighbours and clients, so lighting updates at once.
        level.setBlock(want, Blocks.LIGHT.defaultBlockState()
                .setValue(LightBlock.LEVEL, LIGHT), Block.UPDATE_ALL);
        LIT.put(player.getUUID(), new Lit(level, want));
    }

    /** Removes the wearer's tracked light block, if any and if it is still a light block. */
    public static void clear(Player player) {
        // The entry is dropped even when the block has changed. A light replaced by something else
        // is never removed later.
        Lit lit = LIT.remove(player.getUUID());
        if (lit != null && lit.level.getBlockState(lit.pos).is(Blocks.LIGHT)) {
            lit.level.setBlock(lit.pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    /** Where the wearer's light is tracked, or null. */
    public static BlockPos litAt(Player player) {
        Lit lit = LIT.get(player.getUUID());
        // Null when no light is tracked for this player.
        return lit == null ? null : lit.pos;
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        clear(event.getEntity());
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        clear(event.getEntity());
    }

    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        clear(event.getEntity());
    }
}
