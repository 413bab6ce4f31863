/*
 * Checks the player's gear container: what is worn and held in it across a relog and a respawn,
 * how the gear menu sorts shift-moved and clicked items, and how its changes show on the client.
 * PlayerGear.container and PlayerGear.of read the gear of a server or a client player, and
 * PlayerGear.changed is called after direct writes so client copies catch up. takeItOff runs after
 * each test, emptying gear and inventory on both the server and the client player, closing any
 * menu and sending an all-false JetpackInputPacket.
 */
package mod.workling.content.equipment.backpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import mod.workling.AllBlocks;
import mod.workling.AllDataComponents;
import mod.workling.AllItems;
import mod.workling.WorklingHost;
import mod.workling.content.equipment.jetpack.FuelTankItem;
import mod.workling.content.equipment.jetpack.Jetpack;
import mod.workling.content.equipment.jetpack.JetpackInputPacket;
import mod.workling.content.equipment.jetpack.JetpackTest;
import mod.workling.content.logistics.redstoneRequester.RedstoneRequesterBlock;
import mod.workling.content.logistics.stockTicker.PackageOrderWithCrafts;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.fml.loading.ModLauncher;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class PlayerGearTest {

    private static final ModLauncher HOST = WorklingHost.get();

    @AfterEach
    void takeItOff() {
        // Both players are cleared, because the client player holds its own copy that other tests
        // read.
        for (Player player : new Player[] {HOST.player, Minecraft.getInstance().player}) {
            PlayerGear.container(player).clearContent();
            player.getInventory().clearContent();
        }
        HOST.player.closeContainer();
        PacketDistributor.sendToServer(new JetpackInputPacket(false, false, false));
    }

    @Test
    void aWornPackAndItsContentsSurviveARelogAndARespawnAndAProgrammedRequesterARelog() {
        PlayerList players = HOST.server.getPlayerList();
        // A random UUID gives a profile no earlier run has used.
        GameProfile profile = new GameProfile(UUID.randomUUID(), "Wearer");
        ServerPlayer player = new ServerPlayer(HOST.level, profile);
        players.placeNewPlayer(player);
        Container gear = PlayerGear.container(player);
        // Slot 1 is the one PlayerGear.back reads; slot 2 holds five iron ingots as a worn load.
        gear.setItem(1, AllItems.LEATHER_BACKPACK.asStack());
        gear.setItem(2, new ItemStack(Items.IRON_INGOT, 5));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(AllBlocks.REDSTONE_REQUESTER.get()));
        // Programs the held requester with an order for a book and the address "Horta".
        RedstoneRequesterBlock.programRequester(player, null, new PackageOrderWithCrafts(List.of(new ItemStack(Items.BOOK))), "Horta");

        // The player leaves and a new ServerPlayer with the same profile joins; its held requester
        // must still carry "Horta".
        players.remove(player);
        ServerPlayer again = new ServerPlayer(HOST.level, profile);
        players.placeNewPlayer(again);
        assertEquals("Horta", again.getMainHandItem().get(AllDataComponents.REQUESTER_PROGRAM).address());
        // respawn returns yet another ServerPlayer, and both it and the relogged one must wear the
        // pack with its five ingots.
        ServerPlayer respawned = players.respawn(again);

        for (ServerPlayer wearer : new ServerPlayer[] {again, respawned}) {
            assertTrue(AllItems.LEATHER_BACKPACK.isIn(PlayerGear.back(wearer)));
            assertEquals(5, PlayerGear.container(wearer).getItem(2).getCount());
        }
        players.remove(respawned);
    }

    @Test
    void usingAJetpackOpensTheGearWhereAnEngineFitsSlot24AndABookIsRefused() {
        ServerPlayer player = HOST.player;
        player.setItemInHand(InteractionHand.MAIN_HAND, AllItems.JETPACK.asStack());
        player.getInventory().setItem(9, AllItems.STEAM_JETPACK_ENGINE.asStack());
        player.getInventory().setItem(10, new ItemStack(Items.BOOK));

        // Using the jetpack in hand opens the gear menu on the server and its screen on the
        // client.
        player.gameMode.useItem(player, HOST.level, player.getMainHandItem(), InteractionHand.MAIN_HAND);
        PlayerGearMenu menu = assertInstanceOf(PlayerGearMenu.class, player.containerMenu);
        assertInstanceOf(PlayerGearScreen.class, Minecraft.getInstance().gui.screen());
        // The 27 main inventory slots start at INV_FIRST and the hotbar follows, so inventory slot
        // 9 is menu slot hotbar minus 27 and slot 10 is hotbar minus 26.
        int hotbar = PlayerGearMenu.INV_FIRST + 27;
        // The pack from the hand, then the engine and the book from the inventory's first row.
        for (int slot : new int[] {hotbar + player.getInventory().getSelectedSlot(), hotbar - 27, hotbar - 26})
            menu.quickMoveStack(player, slot);

        assertTrue(AllItems.JETPACK.isIn(PlayerGear.back(player)), "the pack is put on");
        assertTrue(AllItems.STEAM_JETPACK_ENGINE.isIn(PlayerGear.of(player).get(Jetpack.ENGINE_SLOT)));
        assertTrue(player.getInventory().getItem(10).is(Items.BOOK), "a book fits nowhere on a jetpack");
        // Taking the pack off takes its engine with it, and putting it on again brings it back.
        menu.quickMoveStack(player, 1);
        // Menu slot 1 holds the worn pack, and shifting it out leaves the engine slot empty.
        assertTrue(PlayerGear.of(player).get(Jetpack.ENGINE_SLOT).isEmpty());
        // The test expects the removed jetpack in the last hotbar slot, hotbar plus 8, and
        // shifting it back on restores the engine.
        menu.quickMoveStack(player, hotbar + 8);
        assertTrue(AllItems.STEAM_JETPACK_ENGINE.isIn(PlayerGear.of(player).get(Jetpack.ENGINE_SLOT)));
        // A leather pack opens cells, and the book goes in the first.
        menu.quickMoveStack(player, 1);
        // Inventory slot 11 is menu slot hotbar minus 25, so the next move puts the leather pack
        // on.
        player.getInventory().setItem(11, AllItems.LEATHER_BACKPACK.asStack());
        menu.quickMoveStack(player, hotbar - 25);
        // With the leather pack worn, the book from hotbar minus 26 goes into gear slot 2.
        menu.quickMoveStack(player, hotbar - 26);
        assertTrue(PlayerGear.of(player).get(2).is(Items.BOOK));
    }

    @Test
    void anEngineClickedIntoTheGearScreenOnTheClientLandsInSlot24OnTheServer() {
        ServerPlayer player = HOST.player;
        player.setItemInHand(InteractionHand.MAIN_HAND, AllItems.JETPACK.asStack());
        player.getInventory().setItem(9, AllItems.STEAM_JETPACK_ENGINE.asStack());
        player.gameMode.useItem(player, HOST.level, player.getMainHandItem(), InteractionHand.MAIN_HAND);
        PlayerGearScreen screen = assertInstanceOf(PlayerGearScreen.class, Minecraft.getInstance().gui.screen());
        // The screen is centred, so left and top are half of the spare width and height.
        int left = (screen.width - PlayerGearMenu.WIDTH) / 2, top = (screen.height - PlayerGearMenu.HEIGHT) / 2;
        // Clicks aim 8 pixels in from a slot's corner; the hotbar row is 58 pixels below the top
        // row of the main inventory.
        int hotbarY = top + PlayerGearMenu.INV_Y + 58 + 8, rowY = top + PlayerGearMenu.INV_Y + 8;
        // Shift-clicked, the jetpack in the hand goes on; the engine is picked up and put down in its slot.
        screen.mouseClicked(new MouseButtonEvent(left + PlayerGearMenu.INV_X + 8, hotbarY, new MouseButtonInfo(0, 1)), false);
        // A plain left click, MouseButtonInfo 0, 0, picks up the engine from the first inventory
        // row; the click before uses modifier 1, shift, and the one after puts the engine down.
        screen.mouseClicked(new MouseButtonEvent(left + PlayerGearMenu.INV_X + 8, rowY, new MouseButtonInfo(0, 0)), false);
        screen.mouseClicked(new MouseButtonEvent(left + PlayerGearMenu.CELLS_X + 8, top + PlayerGearMenu.CELLS_Y + 70,
                new MouseButtonInfo(0, 0)), false);

        assertTrue(AllItems.JETPACK.isIn(PlayerGear.back(player)));
        assertTrue(AllItems.STEAM_JETPACK_ENGINE.isIn(PlayerGear.container(player).getItem(Jetpack.ENGINE_SLOT)));
        // Inventory slot 9 and the cursor are both empty, so the engine moved rather than being
        // copied.
        assertTrue(player.getInventory().getItem(9).isEmpty() && player.containerMenu.getCarried().isEmpty());
        assertTrue(AllItems.STEAM_JETPACK_ENGINE.isIn(screen.getMenu().slots.get(PlayerGearMenu.ENGINE).getItem()),
                "the client's copy");
    }

    @Test
    void whenTheTankRunsDryTheClientsCopyOfTheGearShowsIt() {
        ServerPlayer player = HOST.player;
        Container gear = PlayerGear.container(player);
        gear.setItem(1, AllItems.JETPACK.asStack());
        gear.setItem(Jetpack.ENGINE_SLOT, AllItems.STEAM_JETPACK_ENGINE.asStack());
        gear.setItem(Jetpack.TANK_SLOT, JetpackTest.tank(Fluids.WATER, 3));
        // The test relies on this call, after the direct writes, to bring the client's copy to the
        // three units of water checked below.
        PlayerGear.changed(player);
        Player client = Minecraft.getInstance().player;
        assertEquals(3, FuelTankItem.fuel(PlayerGear.of(client).get(Jetpack.TANK_SLOT)).getAmount());

        // The packet goes from the client to the server with its first flag set, and after ten
        // ticks the tank must be empty on the client.
        PacketDistributor.sendToServer(new JetpackInputPacket(true, false, false));
        WorklingHost.tick(10);

        ItemStack tank = PlayerGear.of(client).get(Jetpack.TANK_SLOT);
        assertTrue(AllItems.FUEL_TANK.isIn(tank) && FuelTankItem.fuel(tank).isEmpty());
        // Another player's client gets only what it draws of the wearer.
        ServerPlayer other = new ServerPlayer(HOST.level, new GameProfile(UUID.randomUUID(), "Other"));
        // A second player joins so the host's client sees it as another player, not as itself.
        HOST.server.getPlayerList().placeNewPlayer(other);
        Player seen = (Player) Minecraft.getInstance().level.getEntity(other.getId());
        PlayerGear.container(other).setItem(1, AllItems.JETPACK.asStack());
        PlayerGear.container(other).setItem(Jetpack.ENGINE_SLOT, AllItems.STEAM_JETPACK_ENGINE.asStack());
        PlayerGear.changed(other);
        // On the host's client the other player's pack shows on its back, but its engine slot
        // stays empty though the server has the engine.
        assertTrue(AllItems.JETPACK.isIn(PlayerGear.back(seen)) && PlayerGear.of(seen).get(Jetpack.ENGINE_SLOT).isEmpty());
        // Removes the second player so it does not stay joined for later tests.
        HOST.server.getPlayerList().remove(other);
    }
}
