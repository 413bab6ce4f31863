/*
 * Covers the jetpack worn in PlayerGear with a steam engine and a fuel tank. Holding jump lifts
 * the client while the server burns fuel and clears its fall tracking. Touching down skips
 * resending the support block, and a fuel gauge sits beside the hotbar. The tests also check the
 * leaning flyer render, another player's exhaust reaching the host's client, and a dry tank
 * swapped for a backpack tank. Client keys reach the server as JetpackInputPacket, so each test
 * ends by releasing keys, ticking and sending a release packet, and clearing the gear and
 * inventory slot 5.
 */
package mod.workling.content.equipment.jetpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import mod.workling.AllItems;
import mod.workling.WorklingHost;
import mod.workling.content.equipment.backpack.BackpackRenderers;
import mod.workling.content.equipment.backpack.PlayerGear;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.ModLauncher;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class JetpackTest {

    private static final ModLauncher HOST = WorklingHost.get();

    /**
     * Builds a fuel tank item holding mb millibuckets of the fluid; 0 gives an empty tank.
     */
    public static ItemStack tank(Fluid fluid, int mb) {
        ItemStack tank = AllItems.FUEL_TANK.asStack();
        FuelTankItem.setFuel(tank, new FluidStack(fluid, mb));
        return tank;
    }

    /** The player wears the pack with a steam engine and the tank. */
    private static Container wear(Player player, ItemStack pack, ItemStack tank) {
        Container gear = PlayerGear.container(player);
        // The pack goes in gear slot 1. The engine and tank go in the slots Jetpack names, which
        // is where the tests read fuel back.
        gear.setItem(1, pack);
        gear.setItem(Jetpack.ENGINE_SLOT, AllItems.STEAM_JETPACK_ENGINE.asStack());
        gear.setItem(Jetpack.TANK_SLOT, tank);
        return gear;
    }

    @AfterEach
    void takeItOff() {
        // Tests dress the server's player, the client's player or both, so both are cleared.
        for (Player player : new Player[] {HOST.player, Minecraft.getInstance().player})
            PlayerGear.container(player).clearContent();
        Minecraft.getInstance().player.input.keyPresses = Input.EMPTY;
        Minecraft.getInstance().player.setDeltaMovement(Vec3.ZERO);
        // The client tells the server it let go.
        HOST.tick();
        // A release packet is sent outright as well, so no held input carries into the next test.
        PacketDistributor.sendToServer(new JetpackInputPacket(false, false, false));
        // Slot 5 is where the tank-swap test puts its reserve tank.
        HOST.player.getInventory().setItem(5, ItemStack.EMPTY);
    }

    @Test
    void holdingJumpLiftsTheClientWhileTheServerBurnsFuelAndForgetsTheFall() {
        ServerPlayer player = HOST.player;
        LocalPlayer client = Minecraft.getInstance().player;
        // The client stands on a block and wears what the server's player wears.
        HOST.level.setBlock(BlockPos.ZERO.below(), Blocks.STONE.defaultBlockState(), 3);
        Vec3 wasAt = player.position();
        player.snapTo(0.5, 0, 0.5, 0, 0);
        client.snapTo(0.5, 0, 0.5, 0, 0);
        Container gear = wear(player, AllItems.JETPACK.asStack(), tank(Fluids.WATER, 1000));
        wear(client, AllItems.JETPACK.asStack(), tank(Fluids.WATER, 1000));
        // Fall distance 6 and 70 airborne ticks are preset so the test can see flying reset both
        // to 0.
        player.fallDistance = 6;
        player.connection.aboveGroundTickCount = 70;

        // Only the fifth flag, jump, is held.
        client.input.keyPresses = new Input(false, false, false, false, true, false, false);
        WorklingHost.tick(20);

        // After 20 ticks the client rises at exactly CLIMB_SPEED.
        assertEquals(Jetpack.CLIMB_SPEED, client.getDeltaMovement().y, 1e-9);
        // The server ticks before the client, so the keys the client sends burn from the next tick on.
        assertEquals(1000 - (int) (19 * JetpackEngine.STEAM.fuelPerTick()),
                FuelTankItem.fuel(gear.getItem(Jetpack.TANK_SLOT)).getAmount());
        assertEquals(0, player.fallDistance);
        assertEquals(0, player.connection.aboveGroundTickCount);
        player.snapTo(wasAt.x, wasAt.y, wasAt.z, 0, 0);
        HOST.level.setBlock(BlockPos.ZERO.below(), Blocks.AIR.defaultBlockState(), 3);
    }

    @Test
    void aJetpackTouchingDownOnTheClientSkipsTheResendOfItsSupportBlock() {
        ServerPlayer player = HOST.player;
        LocalPlayer client = Minecraft.getInstance().player;
        Vec3 was = player.position();
        // Stone at y 60 with the server player at y 62, one block of air above its top.
        BlockPos ground = new BlockPos(-40, 60, 40);
        HOST.level.setBlock(ground, Blocks.STONE.defaultBlockState(), 3);
        player.setPos(ground.getX() + 0.5, ground.getY() + 2, ground.getZ() + 0.5);
        // The client was sent the stone and its player's place; its copy of the stone is made to differ, so that a
        // resend shows.
        WorklingHost.tick(1);
        Minecraft.getInstance().level.setBlock(ground, Blocks.DIRT.defaultBlockState(), 3);

        wear(player, AllItems.JETPACK.asStack(), tank(Fluids.WATER, 1000));
        // Lowering the client to y 61 puts it on the stone's top, which is the touch-down.
        client.setPos(client.getX(), ground.getY() + 1, client.getZ());
        WorklingHost.tick(2);
        assertTrue(Minecraft.getInstance().level.getBlockState(ground).is(Blocks.DIRT), "the touch-down skips the resend");
        PlayerGear.container(player).clearContent();
        // A small move after the gear comes off gives the server a new position to handle, and
        // without a jetpack it resends the stone.
        client.setPos(client.getX() + 0.1, client.getY(), client.getZ());
        WorklingHost.tick(2);
        assertTrue(Minecraft.getInstance().level.getBlockState(ground).is(Blocks.STONE), "without a jetpack the block is resent");
        player.setPos(was.x, was.y, was.z);
        HOST.level.setBlock(ground, Blocks.AIR.defaultBlockState(), 3);
        Minecraft.getInstance().level.setBlock(ground, Blocks.AIR.defaultBlockState(), 3);
    }

    @Test
    void theGaugeBesideTheHotbarShowsTheWornTanksFuel() {
        // A tank with 4000 mb is what the gauge is expected to show as 40%, the 8 px bar from y
        // 231 to 239.
        wear(Minecraft.getInstance().player, AllItems.JETPACK.asStack(), tank(Fluids.WATER, 4000));
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(320, 240);
        Minecraft.getInstance().gui.render(graphics, DeltaTracker.ONE);
        // 3 px left of the hotbar; 40% of the 20 px column is 8 px, yellow below half.
        assertTrue(graphics.fills.contains(new GuiGraphicsExtractor.Fill(60, 231, 65, 239, JetpackFuelHud.YELLOW)));
    }

    @Test
    void aFlyerGoingForwardIsDrawnLeaningWithThePackTheEngineItsFlamesAndArmsSweptBack() {
        LocalPlayer client = Minecraft.getInstance().player;
        Vec3 clientWasAt = client.position();
        wear(client, AllItems.JETPACK.asStack(), tank(Fluids.WATER, 1000));
        // Forward and jump are held, so the player climbs while leaning forward.
        client.input.keyPresses = new Input(true, false, false, false, true, false, false);
        // Four ticks let the lean build past 0.5 before the frame is inspected.
        WorklingHost.tick(4);

        List<SubmitNodeCollector.Submit> submits = Minecraft.getInstance().gameRenderer.levelSubmits().submits;
        RenderType pack = RenderTypes.entityCutout(BackpackRenderers.texture("jetpack"));
        // The pack and the engine use the same jetpack texture, so exactly two submissions carry
        // that render type.
        assertEquals(2, submits.stream().filter(submit -> pack.equals(submit.renderType())).count(), "the pack and its engine");
        // The flames are drawn emissive and tinted with the steam engine's particle colour.
        assertTrue(submits.stream().anyMatch(submit -> RenderTypes.entityTranslucentEmissive(JetpackFlames.TEXTURE)
                .equals(submit.renderType()) && submit.tint() == (0xE0000000 | JetpackEngine.STEAM.particleColor)));
        // The player's own body submission, picked out by its entity id.
        SubmitNodeCollector.Submit body = submits.stream()
                .filter(submit -> submit.state() instanceof AvatarRenderState state && state.id == client.getId())
                .findFirst().orElseThrow();
        float lean = JetpackClient.lean(client.getId(), 1);
        assertTrue(lean > 0.5F);
        // Taking the acos of the transformed up vector's y part gives the body's tilt from
        // vertical. It must equal LEAN_DEGREES scaled by the lean.
        Vector3f up = body.pose().transformDirection(new Vector3f(0, 1, 0));
        assertEquals(Math.toRadians(JetpackClient.LEAN_DEGREES * lean), Math.acos(up.y), 1e-5);
        // The cape streams from its resting 6 degrees toward 30 as far as the lean goes.
        assertEquals(lean * 24, ((AvatarRenderState) body.state()).capeFlap, 1e-4);
        // The right arm's x rotation is set to ARMS_BACK_X exactly.
        assertEquals(JetpackClient.ARMS_BACK_X, ((PlayerModel) body.model()).rightArm.xRot);
        client.snapTo(clientWasAt.x, clientWasAt.y, clientWasAt.z, 0, 0);
    }

    @Test
    void aSecondPlayersExhaustReachesTheHostsClient() {
        // A second server player with no client of its own, so its input is handled directly.
        ServerPlayer other = new ServerPlayer(HOST.level, new GameProfile(UUID.randomUUID(), "Other"));
        other.setPos(HOST.player.getX() + 3, HOST.player.getY() + 5, HOST.player.getZ());
        wear(other, AllItems.JETPACK.asStack(), tank(Fluids.WATER, 1000));
        // The jetpack is put on before the player joins, and the host's client is then checked for
        // the jetpack on the copy it receives.
        HOST.server.getPlayerList().placeNewPlayer(other);
        // Its own client holds jump.
        new JetpackInputPacket(true, false, false).handle(other);
        ClientLevel level = Minecraft.getInstance().level;
        // Existing particles are cleared, so only what the next two ticks emit counts.
        level.particles.clear();
        WorklingHost.tick(2);
        HOST.server.getPlayerList().remove(other);

        Player seen = assertInstanceOf(RemotePlayer.class, level.getEntity(other.getId()));
        assertTrue(AllItems.JETPACK.isIn(PlayerGear.back(seen)));
        // A particle within one block of the remote player horizontally counts as its exhaust.
        assertTrue(level.particles.stream().anyMatch(p -> Math.abs(p.x() - seen.getX()) < 1 && Math.abs(p.z() - seen.getZ()) < 1));
    }

    @Test
    void aDryTankIsSwappedForTheBackpacksFullestTankOfTheEnginesFuel() {
        ServerPlayer player = HOST.player;
        // The worn tank is dry. The candidates are lava 900 in gear slot 2, water 300 in gear slot
        // 3 and water 800 in inventory slot 5.
        Container gear = wear(player, AllItems.ANDESIUM_BACKPACK_WITH_JETPACK.asStack(), tank(Fluids.WATER, 0));
        gear.setItem(2, tank(Fluids.LAVA, 900));
        gear.setItem(3, tank(Fluids.WATER, 300));
        player.getInventory().setItem(5, tank(Fluids.WATER, 800));

        // One tick after the jump packet covers both the swap and one tick of burning.
        PacketDistributor.sendToServer(new JetpackInputPacket(true, false, false));
        HOST.tick();

        // Lava does not fuel the steam engine and the inventory is not searched, so the 300 mb
        // water tank is moved in and loses one tick's fuel.
        assertEquals(300 - (int) JetpackEngine.STEAM.fuelPerTick(), FuelTankItem.fuel(gear.getItem(Jetpack.TANK_SLOT)).getAmount());
        assertTrue(FuelTankItem.fuel(gear.getItem(3)).isEmpty(), "the dry tank took the reserve's slot");
        assertEquals(800, FuelTankItem.fuel(player.getInventory().getItem(5)).getAmount(), "the inventory is not searched");
    }
}
