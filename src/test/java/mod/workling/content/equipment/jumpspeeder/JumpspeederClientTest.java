/*
 * Checks the client side of the jumpspeeder on a host that runs a server level and a client level
 * together. Each test builds the server's fuelled speeder with JumpspeederTest.speeder, lays the
 * same stone floor in the client level, and finds the client's copy by UUID. It then drives the
 * local player's key presses or the DESCEND key and advances both sides with HOST.tick, and checks
 * speed, position, screens, sounds, camera, render submits and HUD draws. The static fields are
 * shared by every test, so clearUp has to dismount both players, clear input, return the player to
 * its place and remove every speeder on both levels before the next test.
 */
package mod.workling.content.equipment.jumpspeeder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.renderpearl.api.textures.GpuTextureView;

import mod.workling.AllItems;
import mod.workling.AllSoundEvents;
import mod.workling.WorklingHost;

import net.minecraft.client.CameraType;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.ModLauncher;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class JumpspeederClientTest {

    private static final ModLauncher HOST = WorklingHost.get();
    private static final ServerLevel LEVEL = HOST.level;
    private static final ClientLevel CLIENT_LEVEL = Minecraft.getInstance().level;
    private static final LocalPlayer LOCAL = Minecraft.getInstance().player;
    private static final BlockPos FLOOR = JumpspeederTest.FLOOR;
    /**
     * Hit offset passed to interact: with an empty hand it boards the pilot's seat, and with a
     * wrench it opens the gear screen. JumpspeederTest pairs it with REAR for the pillion seat.
     */
    private static final Vec3 FRONT = new Vec3(0, 1.5, 1);

    /**
     * JUnit makes a new instance for each test by default, so this holds the player's position
     * from just before the current test.
     */
    private final Vec3 playerWasAt = HOST.player.position();

    /** The server's fuelled speeder (see JumpspeederTest), on a floor the client sees too. */
    private static Jumpspeeder speeder() {
        // The server's floor is laid by JumpspeederTest.speeder, so this sets the same stone
        // directly in the client level. The pilot's client moves its copy, and that copy needs
        // ground under it too.
        WorklingHost.fill(CLIENT_LEVEL, FLOOR.offset(-3, 0, -3), FLOOR.offset(3, 0, 3), Blocks.STONE.defaultBlockState());
        return JumpspeederTest.speeder();
    }

    /** The client's copy, which its connection made from the server's add-entity and entity-data packets. */
    private static Jumpspeeder clientCopy(Jumpspeeder speeder) {
        // Returns the cast copy, and fails the test if the add-entity packet has not arrived and
        // getEntity gives null.
        return assertInstanceOf(Jumpspeeder.class, CLIENT_LEVEL.getEntity(speeder.getUUID()));
    }

    /** The player boards the server's speeder; after a tick the client's own player rides the client's copy. */
    private static Jumpspeeder ride(Jumpspeeder speeder) {
        HOST.player.startRiding(speeder);
        // One tick carries the passenger change to the client; without it the client's player
        // would not be riding yet.
        HOST.tick();
        return clientCopy(speeder);
    }

    @AfterEach
    void clearUp() {
        // Both sides are dismounted because the client's riding state may still differ from the
        // server's when a test ends.
        LOCAL.stopRiding();
        HOST.player.stopRiding();
        // Cleared so keys held in one test are not read in the next.
        LOCAL.input.keyPresses = Input.EMPTY;
        JumpspeederClient.DESCEND.setDown(false);
        HOST.player.snapTo(playerWasAt.x, playerWasAt.y, playerWasAt.z, 0, 0);
        // A tick off the speeder gives the camera back, and the client's player its place.
        HOST.tick();
        // Discarded on both levels within 50 blocks of FLOOR, so no leftover copy can answer a
        // later test's clientCopy lookup.
        for (Level level : new Level[] {LEVEL, CLIENT_LEVEL})
            level.getEntitiesOfClass(Jumpspeeder.class, new AABB(FLOOR).inflate(50)).forEach(Jumpspeeder::discard);
        HOST.player.setHealth(20);
        HOST.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        HOST.player.closeContainer();
    }

    @Test
    void thePilotsKeysDriveTheClientsSpeeder() {
        Jumpspeeder copy = ride(speeder());
        // The Input flags run forward, backward, left, right, jump, shift, sprint, so only forward
        // is held here.
        LOCAL.input.keyPresses = new Input(true, false, false, false, false, false, false);
        HOST.tick();
        // From a standstill, one tick of forward adds one ACCEL_TICKS-th of the top speed, so
        // after a single tick speed equals topSpeed / ACCEL_TICKS.
        assertEquals(copy.topSpeed() / Jumpspeeder.ACCEL_TICKS, copy.speed, 1e-9);
    }

    @Test
    void aSpeederDrivenWithWOnTheClientMovesOnTheServer() {
        Jumpspeeder speeder = speeder();
        Jumpspeeder copy = ride(speeder);
        LOCAL.input.keyPresses = new Input(true, false, false, false, false, false, false);
        WorklingHost.tick(20);
        // The speeder starts at FLOOR.z + 0.5, so passing FLOOR.z + 1.5 means it covered more than
        // a block in 20 ticks. The exact position match shows the server follows where the pilot's
        // client put it.
        assertTrue(speeder.getZ() > FLOOR.getZ() + 1.5, "at z " + speeder.getZ());
        assertEquals(copy.position(), speeder.position());
    }

    @Test
    void theClientsPlayerTurnsWithTheSpeederItRides() {
        Jumpspeeder copy = ride(speeder());
        float heading = copy.getYRot(), facing = LOCAL.getYRot();
        // Only the left key is held.
        LOCAL.input.keyPresses = new Input(false, false, true, false, false, false, false);
        WorklingHost.tick(3);
        assertTrue(copy.getYRot() != heading, "the speeder did not turn");
        // The rider's yaw must change by exactly the speeder's turn, within 1e-3 degrees.
        assertEquals(copy.getYRot() - heading, LOCAL.getYRot() - facing, 1e-3);
    }

    @Test
    void aRiderHoldingSneakGetsOff() {
        ride(speeder());
        // Only the shift key is held. The two ticks let the sneak reach the server and let the
        // dismount come back to the client.
        LOCAL.input.keyPresses = new Input(false, false, false, false, false, true, false);
        WorklingHost.tick(2);
        assertFalse(HOST.player.isPassenger());
        assertFalse(LOCAL.isPassenger());
    }

    @Test
    void aWreckedSpeederLeavesTheClientsPlayerOnFoot() {
        Jumpspeeder speeder = speeder();
        Jumpspeeder copy = ride(speeder);
        // 1000 damage in one hit is enough to wreck it; the tick then carries the removal, and
        // with it the dismount, to the client.
        speeder.hurtServer(LEVEL, LEVEL.damageSources().generic(), 1000);
        HOST.tick();
        assertTrue(copy.isRemoved());
        assertFalse(LOCAL.isPassenger());
    }

    @Test
    void aRemoteSpeederEasesToWhereTheServerMovedIt() {
        Jumpspeeder speeder = speeder();
        Jumpspeeder copy = clientCopy(speeder);
        double z = speeder.getZ();
        // No one rides this speeder, so its copy follows the server's moves rather than the
        // client's input.
        speeder.setPos(speeder.getX(), speeder.getY(), z + 3);
        HOST.tick();
        // A third of the way each tick.
        assertEquals(z + 1, copy.getZ(), 1e-6);
        WorklingHost.tick(2);
        assertEquals(z + 3, copy.getZ(), 1e-6);
    }

    @Test
    void aNameTagsNameReachesTheClientsCopy() {
        Jumpspeeder speeder = speeder();
        ItemStack tag = new ItemStack(Items.NAME_TAG);
        tag.set(DataComponents.CUSTOM_NAME, Component.literal("Swift"));
        HOST.player.setItemInHand(InteractionHand.MAIN_HAND, tag);
        // The name is set on the server's entity, and the tick syncs it to the copy.
        speeder.interact(HOST.player, InteractionHand.MAIN_HAND, FRONT);
        HOST.tick();
        assertEquals("Swift", clientCopy(speeder).getCustomName().getString());
    }

    @Test
    void theDescendKeyReachesThePilotsSpeederOnTheServer() {
        Jumpspeeder speeder = speeder();
        // The first interact seats the player as pilot, and ride then ticks once so the client's
        // player rides the copy.
        speeder.interact(HOST.player, InteractionHand.MAIN_HAND, FRONT);
        ride(speeder);
        JumpspeederClient.DESCEND.setDown(true);
        // It takes two ticks before the server's speeder reports descending.
        HOST.tick();
        HOST.tick();
        assertTrue(speeder.descending());
    }

    @Test
    void aWallHitOnThePilotsClientCrashesTheSpeederOnTheServer() {
        Jumpspeeder speeder = speeder();
        speeder.interact(HOST.player, InteractionHand.MAIN_HAND, FRONT);
        // The wall stands in the client level only, 3 blocks ahead of the speeder, so the server's
        // own movement cannot hit it. Any chassis damage must come from the pilot's client
        // reporting the crash. The wall is removed again at the end of the test so it does not
        // block later tests.
        WorklingHost.fill(CLIENT_LEVEL, FLOOR.offset(-3, 1, 4), FLOOR.offset(3, 3, 4), Blocks.STONE.defaultBlockState());
        Jumpspeeder copy = ride(speeder);
        LOCAL.input.keyPresses = new Input(true, false, false, false, false, false, false);
        // Already at full speed toward the wall.
        copy.speed = copy.topSpeed();
        // Ticks until the chassis first loses health, for at most 10 ticks, so only the first
        // impact is measured.
        for (int i = 0; i < 10 && speeder.chassisHealth() == Jumpspeeder.CHASSIS_HEALTH; i++)
            HOST.tick();
        // 20 per block per tick above 0.15.
        assertEquals(Jumpspeeder.CHASSIS_HEALTH - (copy.topSpeed() - 0.15) * 20, speeder.chassisHealth(), 1e-4);
        WorklingHost.fill(CLIENT_LEVEL, FLOOR.offset(-3, 1, 4), FLOOR.offset(3, 3, 4), Blocks.AIR.defaultBlockState());
    }

    @Test
    void boardingAFuelledSpeederPlaysTheStartCue() {
        Jumpspeeder speeder = speeder();
        Jumpspeeder copy = clientCopy(speeder);
        // The sound manager's record of played sounds; its size before boarding marks where the
        // new sounds begin.
        List<SoundInstance> played = Minecraft.getInstance().getSoundManager().played;
        // The rider walks up to it first.
        HOST.player.snapTo(copy.getX() + 2, copy.getY(), copy.getZ(), 0, 0);
        HOST.tick();
        int before = played.size();
        HOST.player.startRiding(speeder);
        HOST.tick();
        // The first sound played after boarding must be the engine start cue.
        assertEquals(AllSoundEvents.JUMPSPEEDER_ENGINE_START.getId(), played.get(before).getIdentifier());
    }

    /** The player stands 2 blocks in front of the speeder, on the client too, and opens its gear screen with a wrench. */
    private static JumpspeederScreens.Gear openGear(Jumpspeeder speeder) {
        // At yaw 180 the player faces -z, back toward the speeder 2 blocks away; the tick moves
        // the client's player there as well.
        HOST.player.snapTo(speeder.getX(), speeder.getY(), speeder.getZ() + 2, 180, 0);
        HOST.tick();
        HOST.player.setItemInHand(InteractionHand.MAIN_HAND, AllItems.WRENCH.asStack());
        speeder.interact(HOST.player, InteractionHand.MAIN_HAND, FRONT);
        // The screen is checked with no tick between, so the gear screen is already open once
        // interact returns.
        return assertInstanceOf(JumpspeederScreens.Gear.class, Minecraft.getInstance().gui.screen());
    }

    @Test
    void theWrenchOpensTheGearScreenOnTheClient() {
        Jumpspeeder speeder = speeder();
        JumpspeederScreens.Gear gear = openGear(speeder);
        // The menu must hold the very client entity, not a second copy.
        assertSame(clientCopy(speeder), gear.getMenu().speeder);
        // A 960 by 540 graphics target that records the texts drawn, so the screen's output can be
        // searched.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(960, 540);
        Minecraft.getInstance().gui.render(graphics, DeltaTracker.ONE);
        // Without fairings the speeder runs at half performance.
        assertTrue(graphics.texts.stream().anyMatch(text -> text.text().getString().equals("50%")));
    }

    @Test
    void theGearScreenClosesOnTheClientWhenTheServersMenuGoesOutOfReach() {
        openGear(speeder());
        // The client's player walks 8 blocks off; the server's follows, and the menu closes a tick later.
        LOCAL.snapTo(LOCAL.getX(), LOCAL.getY(), LOCAL.getZ() + 8, 180, 0);
        // The first tick carries the move to the server, and the second brings the menu's closing
        // back to the client.
        WorklingHost.tick(2);
        assertNull(HOST.player.containerMenu);
        assertNull(Minecraft.getInstance().gui.screen());
    }

    @Test
    void closingTheGearScreenClosesTheServersMenu() {
        openGear(speeder());
        // No tick follows, so closing on the client clears the server's menu and both players'
        // containerMenu at once.
        Minecraft.getInstance().gui.screen().onClose();
        assertNull(HOST.player.containerMenu);
        assertNull(LOCAL.containerMenu);
    }

    @Test
    void aSpeederPlacedOnTheServerIsDrawnOnTheClient() {
        Jumpspeeder speeder = speeder();
        // The local player is moved 3 blocks to the side of the speeder before the frame is drawn.
        LOCAL.snapTo(speeder.getX() + 3, speeder.getY(), speeder.getZ(), 0, 0);
        Jumpspeeder copy = clientCopy(speeder);
        assertEquals(speeder.getId(), copy.getId());
        HOST.tick();
        assertTrue(Minecraft.getInstance().gameRenderer.levelSubmits().submits.stream()
                .anyMatch(s -> s.state() instanceof JumpspeederRenderer.State state && state.x == copy.getX() && state.z == copy.getZ()));
    }

    @Test
    void ridingTurnsTheCameraBehindUntilTheRiderGetsOff() {
        ride(speeder());
        HOST.tick();
        assertEquals(CameraType.THIRD_PERSON_BACK, Minecraft.getInstance().options.getCameraType());
        HOST.player.stopRiding();
        HOST.tick();
        // Getting off hands the camera back to first person.
        assertEquals(CameraType.FIRST_PERSON, Minecraft.getInstance().options.getCameraType());
    }

    @Test
    void theRiderLeansBackWithTheBrakingSpeeder() {
        Jumpspeeder copy = ride(speeder());
        // Only the backward key is held, which brakes.
        LOCAL.input.keyPresses = new Input(false, true, false, false, false, false, false);
        HOST.tick();
        SubmitNodeCollector.Submit rider = Minecraft.getInstance().gameRenderer.levelSubmits().submits.stream()
                .filter(s -> s.state() instanceof AvatarRenderState state && state.id == LOCAL.getId()).findFirst().orElseThrow();
        // Rotates world up by the rider's pose; acos of its y part is the tilt from vertical,
        // which is compared with the speeder's lean.
        Vector3f up = rider.pose().transformDirection(new Vector3f(0, 1, 0));
        assertTrue(copy.lean < 0);
        // Braking gives a negative lean in degrees, so the rider tilts back by -lean, converted to
        // radians.
        assertEquals(Math.toRadians(-copy.lean), Math.acos(up.y), 1e-5);
    }

    @Test
    void thePilotIsDrawnWithArmsToTheBarsAndLegsAroundTheFrame() {
        ride(speeder());
        HOST.tick();
        PlayerModel model = (PlayerModel) Minecraft.getInstance().gameRenderer.levelSubmits().submits.stream()
                .filter(s -> s.state() instanceof AvatarRenderState state && state.id == LOCAL.getId()).findFirst().orElseThrow()
                .model();
        assertEquals(JumpspeederClient.PILOT_ARM_X, model.rightArm.xRot);
        assertEquals(JumpspeederClient.PILOT_LEG_X, model.leftLeg.xRot);
        // The left leg's yaw is the negated PILOT_LEG_Y.
        assertEquals(-JumpspeederClient.PILOT_LEG_Y, model.leftLeg.yRot);
    }

    @Test
    void inFirstPersonTheMirrorsShowTheViewBehindTheRider() {
        ride(speeder());
        HOST.tick();
        // The rider turns the camera back to the seat.
        Minecraft.getInstance().options.setCameraType(CameraType.FIRST_PERSON);
        HOST.tick();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(320, 240);
        Minecraft.getInstance().gui.render(graphics, DeltaTracker.ONE);
        // Two plates 13 px in from the sides around 60% of the height, each showing its half of the image mirrored.
        GpuTextureView image = graphics.textureBlits.getFirst().texture();
        assertEquals(List.of(new GuiGraphicsExtractor.TextureBlit(image, 16, 137, 44, 151, 1, 0.5f, 1, 0),
                new GuiGraphicsExtractor.TextureBlit(image, 276, 137, 304, 151, 0.5f, 0, 1, 0)), graphics.textureBlits);
    }

    @Test
    void theHudShowsTheSpeedometerAndAFullTankWhileRiding() {
        ride(speeder());
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(320, 240);
        Minecraft.getInstance().gui.render(graphics, DeltaTracker.ONE);
        // The bar's 7 px stand 3 px left of the hotbar (x 69); the 22 px dial 3 px left of the bar.
        assertTrue(graphics.blits.contains(new GuiGraphicsExtractor.Blit(
                Identifier.fromNamespaceAndPath("workling", "textures/gui/jumpspeeder_speedometer.png"), 34, 227, 22, 13)));
        // The fill runs one pixel inside the bar, from 60 to 65, and a full tank spans the whole
        // 20 px from 219 to 239.
        assertTrue(graphics.fills.contains(new GuiGraphicsExtractor.Fill(60, 219, 65, 239, 0xFF6FCB2C)));
    }
}
