/*
 * Server-side tests for the jumpspeeder: placing it from the chassis item, its collision parts,
 * burning fuel, its seats, damage to fairings and chassis, the gear and chest menus, and which
 * packets the server accepts. speeder() is the fixture shared with the client tests. It lays a 7
 * by 7 stone floor around FLOOR and adds a speeder heading +z with a steam engine and 10 000 of
 * water. Every test uses the host's one player and level, so notePlayer records where the player
 * stood and clearUp puts it back, dismounts it, empties its hand and menu, and removes speeders
 * and item drops near FLOOR.
 */
package mod.workling.content.equipment.jumpspeeder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mod.workling.AllItems;
import mod.workling.WorklingHost;
import mod.workling.content.equipment.jetpack.FuelTankItem;
import mod.workling.content.equipment.jetpack.JetpackEngine;
import mod.workling.content.equipment.jetpack.JetpackTest;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.ModLauncher;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JumpspeederTest {

    private static final ModLauncher HOST = WorklingHost.get();
    private static final ServerLevel LEVEL = HOST.level;
    /** Where the speeders stand: on stone at y 0, away from the other tests. */
    static final BlockPos FLOOR = new BlockPos(200, 0, 0);
    /**
     * Hit offsets for interact: FRONT takes the pilot's seat and REAR the pillion seat. When a
     * chest is fitted and the player looks at it from behind, REAR opens the chest's storage
     * instead.
     */
    private static final Vec3 FRONT = new Vec3(0, 1.5, 1), REAR = new Vec3(0, 1.5, -1.2);

    /** A speeder heading +z on the floor, with a steam engine and a full tank of water. */
    static Jumpspeeder speeder() {
        // Offsets -3 to 3 on x and z make a 7 by 7 floor centred on FLOOR.
        WorklingHost.fill(LEVEL, FLOOR.offset(-3, 0, -3), FLOOR.offset(3, 0, 3), Blocks.STONE.defaultBlockState());
        // Yaw 0 heads along +z, and the speeder stands centred on the block above FLOOR.
        Jumpspeeder speeder = Jumpspeeder.create(LEVEL, Vec3.atBottomCenterOf(FLOOR.above()), 0);
        LEVEL.addFreshEntity(speeder);
        speeder.gear.setItem(Jumpspeeder.ENGINE_SLOT, AllItems.STEAM_JETPACK_ENGINE.asStack());
        speeder.gear.setItem(Jumpspeeder.tankSlot(0), JetpackTest.tank(Fluids.WATER, 10_000));
        return speeder;
    }

    /**
     * Item entities within 5 blocks of the FLOOR block, where wrecks and chest removals leave
     * their items.
     */
    private static List<ItemEntity> drops() {
        return LEVEL.getEntitiesOfClass(ItemEntity.class, new net.minecraft.world.phys.AABB(FLOOR).inflate(5));
    }

    private Vec3 playerWasAt;

    @BeforeEach
    void notePlayer() {
        playerWasAt = HOST.player.position();
    }

    @AfterEach
    void clearUp() {
        HOST.player.stopRiding();
        HOST.player.snapTo(playerWasAt.x, playerWasAt.y, playerWasAt.z, 0, 0);
        HOST.player.setHealth(20);
        HOST.player.closeContainer();
        HOST.player.getInventory().setItem(0, ItemStack.EMPTY);
        LEVEL.getEntitiesOfClass(Jumpspeeder.class, new net.minecraft.world.phys.AABB(FLOOR).inflate(50)).forEach(Jumpspeeder::discard);
        drops().forEach(ItemEntity::discard);
    }

    @Test
    void theChassisUsedOnABlockPlacesASpeederFacingThePlayer() {
        ServerPlayer player = HOST.player;
        // The player stands 3 blocks behind FLOOR at yaw 30; the placed speeder must take that
        // same yaw.
        player.snapTo(FLOOR.getX() + 0.5, 1, FLOOR.getZ() - 3, 30, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, AllItems.JUMPSPEEDER_CHASSIS.asStack());
        BlockHitResult top = new BlockHitResult(Vec3.atBottomCenterOf(FLOOR.above()), Direction.UP, FLOOR, false);
        // The targeted block is made solid stone so the chassis has something to be used on.
        LEVEL.setBlock(FLOOR, Blocks.STONE.defaultBlockState(), 3);

        player.getItemInHand(InteractionHand.MAIN_HAND).useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, top));

        Jumpspeeder placed = LEVEL.getEntitiesOfClass(Jumpspeeder.class, new net.minecraft.world.phys.AABB(FLOOR.above())).get(0);
        assertEquals(Vec3.atBottomCenterOf(FLOOR.above()), placed.position());
        assertEquals(30, placed.getYRot());
        // Placing the speeder uses up the chassis item.
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
    }

    @Test
    void aSpeederPlacedFacingEastLaysItsCollisionPartsAlongX() {
        // Yaw -90 faces +x, so the parts should line up along x at the centre of FLOOR's z.
        Jumpspeeder speeder = Jumpspeeder.create(LEVEL, Vec3.atBottomCenterOf(FLOOR.above()), -90);
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
        for (var part : speeder.getParts()) {
            assertEquals(FLOOR.getZ() + 0.5, part.getZ(), 1e-6);
            minX = Math.min(minX, part.getX());
            maxX = Math.max(maxX, part.getX());
        }
        assertTrue(maxX - minX > 2, "the parts span " + (maxX - minX) + " along x");
    }

    @Test
    void aPilotHoldingSprintCutsTheEngineOnTheServerAndBurnsNoFuel() {
        Jumpspeeder speeder = speeder();
        speeder.interact(HOST.player, InteractionHand.MAIN_HAND, FRONT);
        // Only sprint is held. The player is already boarded by interact, so no tick is needed
        // before the keys apply.
        Minecraft.getInstance().player.input.keyPresses = new Input(false, false, false, false, false, false, true);
        WorklingHost.tick(20);
        Minecraft.getInstance().player.input.keyPresses = Input.EMPTY;
        WorklingHost.tick(1);

        // Only the first tick, before the client's keys reached the server, burnt fuel.
        assertEquals(10_000 - (int) (JetpackEngine.STEAM.fuelPerTick() * Jumpspeeder.FUEL_FACTOR),
                FuelTankItem.fuel(speeder.gear.getItem(Jumpspeeder.tankSlot(0))).getAmount());
    }

    @Test
    void aBoardedFuelledSpeederBurnsFuelAndLightsItsJetsUntilItGoes() {
        Jumpspeeder speeder = speeder();
        assertEquals(InteractionResult.SUCCESS, speeder.interact(HOST.player, InteractionHand.MAIN_HAND, FRONT));
        assertSame(HOST.player, speeder.getControllingPassenger());

        WorklingHost.tick(20);
        assertTrue(speeder.working());
        // The 20-tick product is truncated once, not each tick, so the expected drain is exactly
        // 20 times the per-tick burn, rounded down once.
        assertEquals(10_000 - (int) (20 * JetpackEngine.STEAM.fuelPerTick() * Jumpspeeder.FUEL_FACTOR),
                FuelTankItem.fuel(speeder.gear.getItem(Jumpspeeder.tankSlot(0))).getAmount());
        // A working speeder places light blocks; discarding it removes them at once, with no tick.
        BlockPos light = speeder.lightPositions().iterator().next();
        assertTrue(LEVEL.getBlockState(light).is(Blocks.LIGHT));
        speeder.discard();
        assertTrue(LEVEL.getBlockState(light).isAir());
    }

    @Test
    void aRiderOnTheRearSeatLeavesTheSteeringToTheFrontRider() {
        Jumpspeeder speeder = speeder();
        // A second player to take the front seat once the host player sits behind.
        Player front = new Player(LEVEL);
        speeder.interact(HOST.player, InteractionHand.MAIN_HAND, REAR);
        // On the rear seat the rider is a pillion and nobody steers yet.
        assertTrue(speeder.isPillion(HOST.player));
        assertNull(speeder.getControllingPassenger());
        speeder.interact(front, InteractionHand.MAIN_HAND, FRONT);
        assertSame(front, speeder.getControllingPassenger());
        // With both seats taken, a third player is refused with PASS.
        assertEquals(InteractionResult.PASS, speeder.interact(new Player(LEVEL), InteractionHand.MAIN_HAND, FRONT));
    }

    @Test
    void hitsWearTheFairingsFirstThenBreakTheBareChassisApart() {
        Jumpspeeder speeder = speeder();
        speeder.gear.setItem(0, AllItems.FAIRING.get(FairingPart.HEADLIGHT).get(FairingMetal.GOLD).asStack());
        speeder.hurtServer(LEVEL, LEVEL.damageSources().playerAttack(HOST.player), 10);
        // Fairings take the hit first, reduced by their metal, so the chassis loses nothing. A
        // reduction of 0.3, for example, would leave round(7) = 7 damage on the fairing.
        assertEquals(Math.round(10 * (1 - FairingMetal.GOLD.reduction)), speeder.gear.getItem(0).getDamageValue());
        assertEquals(Jumpspeeder.CHASSIS_HEALTH, speeder.chassisHealth());

        speeder.gear.setItem(0, ItemStack.EMPTY);
        speeder.gear.setItem(Jumpspeeder.CHEST_SLOT, AllItems.MOTORCYCLE_CHEST.asStack());
        speeder.storage.setItem(0, new ItemStack(AllItems.PROPELLER.get(), 5));
        // The player stands 8 blocks off. The sent packets are cleared so that only the sounds
        // from this wreck are found.
        HOST.player.snapTo(FLOOR.getX() + 0.5, FLOOR.getY() + 1, FLOOR.getZ() + 8.5, 0, 0);
        HOST.player.connection.sent.clear();
        // Up to 10 hits of 20; the hurt cooldown is cleared before each one so that every hit
        // counts.
        for (int i = 0; i < 10 && !speeder.isRemoved(); i++) {
            speeder.clearHurtCooldown();
            speeder.hurtServer(LEVEL, LEVEL.damageSources().playerAttack(HOST.player), 20);
        }
        assertTrue(speeder.isRemoved());
        assertTrue(WorklingHost.sounds(HOST.player).contains(SoundEvents.GENERIC_EXPLODE.value()), "a player near hears it break");
        // Breaking the chassis drops what its chest storage held.
        assertTrue(drops().stream().anyMatch(e -> AllItems.PROPELLER.isIn(e.getItem()) && e.getItem().getCount() == 5));
        assertEquals(13, Jumpspeeder.chassisIngredients(LEVEL).size());
    }

    @Test
    void theWrenchOpensTheGearMenuWhereAShiftClickedEngineIsFitted() {
        Jumpspeeder speeder = speeder();
        speeder.gear.setItem(Jumpspeeder.ENGINE_SLOT, ItemStack.EMPTY);
        ServerPlayer player = HOST.player;
        player.snapTo(speeder.getX(), speeder.getY(), speeder.getZ() + 2, 180, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, AllItems.WRENCH.asStack());
        // Slot 9 is the first inventory slot above the hotbar.
        player.getInventory().setItem(9, AllItems.SOUL_JETPACK_ENGINE.asStack());

        speeder.interact(player, InteractionHand.MAIN_HAND, FRONT);
        JumpspeederMenu menu = assertInstanceOf(JumpspeederMenu.class, player.containerMenu);
        // Shift-clicking the first player-inventory slot of the menu fits the soul engine into the
        // empty engine slot.
        menu.quickMoveStack(player, JumpspeederMenu.INV_FIRST);

        assertEquals(JetpackEngine.SOUL, speeder.engine());
        assertTrue(player.getInventory().getItem(9).isEmpty());
        // The player steps 9 blocks away, and a single tick closes the menu.
        player.snapTo(speeder.getX(), speeder.getY(), speeder.getZ() + 9, 180, 0);
        HOST.tick();
        assertNull(player.containerMenu, "out of reach, the menu closes");
    }

    @Test
    void lookingAtTheChestOpensItsStorageWhichDropsWhenTheChestComesOff() {
        Jumpspeeder speeder = speeder();
        speeder.gear.setItem(Jumpspeeder.CHEST_SLOT, AllItems.MOTORCYCLE_CHEST.asStack());
        ServerPlayer player = HOST.player;
        // Behind the speeder, eyes at the chest's height, looking along its heading.
        player.snapTo(speeder.getX(), speeder.getY() - 0.3, speeder.getZ() - 3, 0, 0);
        player.getInventory().setItem(9, new ItemStack(AllItems.PROPELLER.get(), 5));

        // With a chest fitted and the player looking at it from behind, REAR opens the storage
        // instead of seating the player.
        speeder.interact(player, InteractionHand.MAIN_HAND, REAR);
        JumpspeederChestMenu menu = assertInstanceOf(JumpspeederChestMenu.class, player.containerMenu);
        // The storage takes slots 0 to STORAGE_SIZE - 1, so index STORAGE_SIZE is the first player
        // slot, which holds the propellers.
        menu.quickMoveStack(player, Jumpspeeder.STORAGE_SIZE);
        assertEquals(5, speeder.storage.getItem(0).getCount());
        // Back out, the hotbar first, and in again.
        menu.quickMoveStack(player, 0);
        // The stack leaves storage into the last hotbar slot.
        assertEquals(5, player.getInventory().getItem(8).getCount());
        menu.quickMoveStack(player, menu.slots.size() - 1);
        // Shift-clicking the last slot moves the stack back in, and opening the storage never
        // seated the player.
        assertFalse(speeder.hasPassenger(player));

        // Taking the chest off empties its storage onto the ground.
        speeder.gear.setItem(Jumpspeeder.CHEST_SLOT, ItemStack.EMPTY);
        assertTrue(speeder.storage.getItem(0).isEmpty());
        assertTrue(drops().stream().anyMatch(e -> AllItems.PROPELLER.isIn(e.getItem()) && e.getItem().getCount() == 5));
    }

    @Test
    void onlyThePilotsReportsReachTheSpeeder() {
        Jumpspeeder speeder = speeder();
        // Sent before the player boards, so the server treats the report as coming from a
        // bystander.
        PacketDistributor.sendToServer(new JumpspeederImpactPacket(speeder.getId(), 40));
        assertEquals(Jumpspeeder.CHASSIS_HEALTH, speeder.chassisHealth(), "a bystander's report is ignored");

        speeder.interact(HOST.player, InteractionHand.MAIN_HAND, FRONT);
        // Once the player is the pilot, its descend report is applied after a tick.
        PacketDistributor.sendToServer(new JumpspeederDescendPacket(speeder.getId(), true));
        HOST.tick();
        assertTrue(speeder.descending());
        // Capped at 105% of the thruster's top speed: 12 to the chassis, and the steam engine's share of 18 to the pilot.
        PacketDistributor.sendToServer(new JumpspeederImpactPacket(speeder.getId(), 40));
        assertEquals(Jumpspeeder.CHASSIS_HEALTH - 12, speeder.chassisHealth(), 1e-4);
        // The pilot's 18 is scaled by the steam engine's speed over the soul engine's.
        assertEquals(20 - 18 * JetpackEngine.STEAM.speed / JetpackEngine.SOUL.speed, HOST.player.getHealth(), 1e-4);
    }
}
