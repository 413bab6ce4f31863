package mod.workling.content.equipment.tool;

import com.tterrag.registrate.util.entry.ItemEntry;

import mod.workling.AllItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Client-side ambience for players wearing a full ore-armor set.
 * <ul>
 *   <li>Shadow Steel: slowly drifting smoke around the wearer.</li>
 *   <li>Refined Radiance: end-rod particles around the wearer.</li>
 * </ul>
 * In first person the local wearer gets half as many particles, kept behind the view; other
 * wearers get particles all around them.
 */
@EventBusSubscriber(Dist.CLIENT)
public final class ArmorSetParticles {

    /** Per-wearer, per-tick odds of each ambience. */
    public static final float SHADOW_CHANCE = 0.35f;
    /**
     * In first person both chances are halved: 0.175 for smoke and 0.125 for end rods per tick.
     */
    public static final float RADIANCE_CHANCE = 0.25f;
    /** Maximum distance from the camera at which wearers get particles. */
    public static final double RANGE = 32.0;

    private ArmorSetParticles() {}

    public static boolean fullShadowSteel(Player player) {
        return fullSet(player, AllItems.SHADOW_STEEL_HELMET, AllItems.SHADOW_STEEL_CHESTPLATE,
                AllItems.SHADOW_STEEL_LEGGINGS, AllItems.SHADOW_STEEL_BOOTS);
    }

    /**
     * Each piece must sit in its own slot. A piece worn in another slot does not count.
     */
    private static boolean fullSet(
            Player player,
            ItemEntry<? extends Item> helmet,
            ItemEntry<? extends Item> chestplate,
            ItemEntry<? extends Item> leggings,
            ItemEntry<? extends Item> boots) {
        return helmet.isIn(player.getItemBySlot(EquipmentSlot.HEAD))
                && chestplate.isIn(player.getItemBySlot(EquipmentSlot.CHEST))
                && leggings.isIn(player.getItemBySlot(EquipmentSlot.LEGS))
                && boots.isIn(player.getItemBySlot(EquipmentSlot.FEET));
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        Entity camera = mc.getCameraEntity();
        // Nothing spawns before a level is loaded, without a camera, or while paused.
        if (level == null || camera == null || mc.isPaused()) return;
        RandomSource random = level.getRandom();

        // Includes the local player. Only the camera's own player can be treated as first person.
        for (AbstractClientPlayer player : level.players()) {
            if (player.isSpectator() || player.isInvisible() || !player.isAlive()) continue;
            // Squared distances skip the square root; 32² = 1024.
            if (player.distanceToSqr(camera) > RANGE * RANGE) continue;
            boolean firstPerson = player == camera && mc.options.getCameraType().isFirstPerson();
            float chanceScale = firstPerson ? 0.5f : 1f;

            if (fullShadowSteel(player) && random.nextFloat() < SHADOW_CHANCE * chanceScale) {
                spawn(level, player, ParticleTypes.SMOKE, firstPerson, random, 0.01);
            }
            if (RadianceArmor.fullSet(player) && random.nextFloat() < RADIANCE_CHANCE * chanceScale) {
                spawn(level, player, ParticleTypes.END_ROD, firstPerson, random, 0.015);
            }
        }
    }

    /**
     * One particle 0.45–0.7 blocks from the player: in first person on a 110–250° arc off the
     * facing direction, below 1.1 blocks; otherwise anywhere around, at any body height.
     */
    private static void spawn(ClientLevel level, Player player, SimpleParticleType type, boolean firstPerson, RandomSource random, double drift) {
        // Radius is 0.45–0.7 blocks, outside the player's hitbox half-width.
        double radius = 0.45 + random.nextDouble() * 0.25;
        double angle; double height;
        if (firstPerson) {
            // Adding 90° to yaw puts the facing direction into cos/sin form. The 110–250° offset
            // centres spawns 180° away, behind the view, with ±70° spread.
            angle = (player.getYRot() + 90.0f) * Mth.DEG_TO_RAD
                    + (110.0f + random.nextFloat() * 140.0f) * Mth.DEG_TO_RAD;
            // Capped at 1.1 blocks above the feet, below eye height.
            height = random.nextDouble() * 1.1;
        } else {
            angle = random.nextFloat() * (float) Math.PI * 2f;
            height = random.nextDouble() * player.getBbHeight();
        }
        double x = player.getX() + Mth.cos((float) angle) * radius;
        double z = player.getZ() + Mth.sin((float) angle) * radius;
        // Each velocity axis lies within ±drift/2. Smoke gets ±0.005 and end rods ±0.0075.
        level.addParticle(type, x, player.getY() + height, z,
                (random.nextDouble() - 0.5) * drift,
                (random.nextDouble() - 0.5) * drift,
                (random.nextDouble() - 0.5) * drift);
    }
}
