/*
 * Tests set effects that only work when several armour pieces are worn together. The radiance set
 * lights the block at the wearer's eyes, shadow steel sends out smoke seen on the client, and
 * breaking shadow ore angers nearby endermen unless a prismatic piece is worn. wear() is
 * package-visible so the other armour tests can use it. Each test moves the host player away,
 * strips its armour and puts it back before ending.
 */
package mod.workling.content.equipment.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.tterrag.registrate.util.entry.ItemEntry;

import mod.workling.AllBlocks;
import mod.workling.AllItems;
import mod.workling.WorklingHost;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.ModLauncher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

class ArmorSetEffectsTest {

    private static final ModLauncher HOST = WorklingHost.get();
    /**
     * The order matches the argument order of wear: head, chest, legs, feet.
     */
    private static final EquipmentSlot[] SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    /** The player wears the pieces (head, chest, legs, feet; null for none), or with no pieces takes all off. */
    @SafeVarargs
    static void wear(Player player, ItemEntry<? extends Item>... pieces) {
        for (int i = 0; i < SLOTS.length; i++)
            player.setItemSlot(SLOTS[i], pieces.length == 0 || pieces[i] == null ? ItemStack.EMPTY : pieces[i].asStack());
    }

    @Test
    void fullRadianceSetLightsTheEyeBlockUntilAPieceComesOffOrThePlayerRespawns() {
        ServerPlayer player = HOST.player;
        Vec3 was = player.position();
        // Moved to the centre of a block far from other tests' blocks, so the light goes on a
        // known block.
        player.setPos(-20.5, 10, -20.5);
        wear(player, AllItems.REFINED_RADIANCE_HELMET, AllItems.REFINED_RADIANCE_CHESTPLATE, AllItems.REFINED_RADIANCE_LEGGINGS,
                AllItems.REFINED_RADIANCE_BOOTS);
        // The light block is placed on the tick.
        HOST.tick();
        BlockPos eyes = BlockPos.containing(player.getEyePosition());
        // A light block of level 15, the highest level.
        assertEquals(15, HOST.level.getBlockState(eyes).getValue(LightBlock.LEVEL));
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        HOST.tick();
        // With one piece off, the next tick takes the light away.
        assertTrue(HOST.level.getBlockState(eyes).isAir());

        player.setItemSlot(EquipmentSlot.HEAD, AllItems.REFINED_RADIANCE_HELMET.asStack());
        HOST.tick();
        // The light goes back on with the helmet. The respawn event alone then removes it, since
        // no tick follows before the check.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        wear(player);
        player.setPos(was.x, was.y, was.z);
        assertTrue(HOST.level.getBlockState(eyes).isAir());
    }

    @Test
    void aFullShadowSteelSetPutOnFromTheHandSmokesBehindTheFirstPersonView() {
        Player player = Minecraft.getInstance().player;
        ClientLevel level = Minecraft.getInstance().level;
        // The player puts each piece on with a use in the air, facing south.
        HOST.player.setYRot(0);
        for (ItemEntry<? extends Item> piece : List.of(AllItems.SHADOW_STEEL_HELMET, AllItems.SHADOW_STEEL_CHESTPLATE,
                AllItems.SHADOW_STEEL_LEGGINGS, AllItems.SHADOW_STEEL_BOOTS)) {
            HOST.player.setItemInHand(InteractionHand.MAIN_HAND, piece.asStack());
            // The client's game mode uses the item in the air, which puts it in its armour slot as
            // a right click would.
            Minecraft.getInstance().gameMode.useItem(player, InteractionHand.MAIN_HAND);
        }
        // Cleared so that only the particles from the 100 ticks below are counted.
        level.particles.clear();
        WorklingHost.tick(100);
        // The armour comes off before the assertions, so a failure does not leave it on for later
        // tests.
        wear(HOST.player);
        assertFalse(level.particles.isEmpty());
        // Facing south (yaw 0), behind the view is north; in first person the smoke stays below 1.1 blocks.
        for (ClientLevel.Particle smoke : level.particles)
            assertTrue(smoke.type() == ParticleTypes.SMOKE && smoke.z() < player.getZ() && smoke.y() < player.getY() + 1.1, smoke.toString());
    }

    @Test
    void breakingShadowOreAngersNearbyEndermenUnlessPrismaticIsWorn() {
        ServerLevel level = HOST.level;
        ServerPlayer player = HOST.player;
        Vec3 was = player.position();
        player.setPos(-20.5, 10, -20.5);
        // From the player at (-20.5, 10, -20.5), near stands about 14.8 blocks away and far about
        // 30.5 blocks away.
        Enderman near = new Enderman(level), far = new Enderman(level);
        near.setPos(-10, 10, -10);
        far.setPos(10, 10, -20);
        level.addFreshEntity(near);
        level.addFreshEntity(far);
        BlockPos ore = new BlockPos(-20, 9, -20);
        // The ore is set just below the player's feet.
        level.setBlock(ore, AllBlocks.SHADOW_END_ORE.getDefaultState(), Block.UPDATE_ALL);
        // Broken through the player's game mode, so the same events fire as for a real break.
        player.gameMode.destroyBlock(ore);
        // The ore's drops are thrown away so they do not leak into other tests.
        level.getEntitiesOfClass(ItemEntity.class, new AABB(ore)).forEach(ItemEntity::discard);
        assertTrue(near.getTarget() == player && near.isAngryAt(player, level));
        assertFalse(far.isAngryAt(player, level));

        player.setItemSlot(EquipmentSlot.LEGS, AllItems.PRISMATIC_BOOTS.asStack());
        // With a prismatic piece worn, angerNearbyEndermen angers no enderman.
        assertEquals(0, ShadowOreEndermen.angerNearbyEndermen(level, player));
        // Plain stone is not a guarded block.
        assertFalse(ShadowOreEndermen.guarded(Blocks.STONE.defaultBlockState()));
        wear(player);
        player.setPos(was.x, was.y, was.z);
        // Both endermen are removed so they do not leak into other tests.
        near.discard();
        far.discard();
    }
}
