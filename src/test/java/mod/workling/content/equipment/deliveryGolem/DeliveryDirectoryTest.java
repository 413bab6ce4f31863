/*
 * Checks how DeliveryDirectory turns a typed name into a destination. A player resolves to where
 * they stand while online and to their last recorded spot once gone. A named stocker golem
 * resolves to its chest, and a name-tagged delivery golem shows up in the listing. Each golem test
 * spawns its golem and chest through GolemFixtures and ticks the host so the directory catches up.
 * Afterwards it drops the directory record, the entity and the chest block, so later tests in the
 * shared world start clean.
 */
package mod.workling.content.equipment.deliveryGolem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.WorklingHost;
import mod.workling.content.equipment.andesiteGolem.GolemFixtures;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolem;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.ModLauncher;

import org.junit.jupiter.api.Test;

class DeliveryDirectoryTest {

    /**
     * All tests share one host world, so each uses its own coordinates to keep fixtures apart.
     */
    private static final ModLauncher HOST = WorklingHost.get();

    @Test
    void aPlayerIsAddressedWhereTheyStandAndAfterLeavingWhereTheyWereLastSeen() {
        ServerLevel level = HOST.level;
        ServerPlayer alex = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), "Alex"));
        alex.snapTo(10, 1, 5, 0, 0);
        HOST.server.getPlayerList().placeNewPlayer(alex);
        // A leading space and lower case still find "Alex", so lookup is expected to ignore
        // surrounding spaces and letter case.
        DeliveryDirectory.Resolution online = DeliveryDirectory.resolve(level, BlockPos.ZERO, " alex");
        assertEquals(new Vec3(10, 1, 5), online.destination().point());

        // Moving to (30, 1, 5) before leaving makes the last-seen point differ from the online one
        // at (10, 1, 5), proving the directory records where the player was when they left.
        alex.snapTo(30, 1, 5, 0, 0);
        HOST.server.getPlayerList().remove(alex);
        DeliveryDirectory.Resolution seen = DeliveryDirectory.resolve(level, BlockPos.ZERO, "ALEX");
        // The resolved destination keeps the stored spelling "Alex", not the typed "ALEX", and
        // carries the player's id.
        assertEquals(new DeliveryDirectory.Destination(DeliveryDirectory.Kind.PLAYER, "Alex", level.dimension(),
            new Vec3(30, 1, 5), alex.getUUID(), null), seen.destination());
        assertTrue(DeliveryDirectory.listing(HOST.server).contains(new DeliveryDirectory.Entry(DeliveryDirectory.Kind.PLAYER, "Alex", false)));
        // "Golem " in front selects golem entries, and no golem is called Alex, so the lookup
        // fails as UNKNOWN even though a player Alex exists.
        assertEquals(DeliveryDirectory.Failure.UNKNOWN, DeliveryDirectory.resolve(level, BlockPos.ZERO, "Golem Alex").failure());
    }

    @Test
    void aNamedStockerIsAddressedAtItsChest() {
        BlockPos chest = new BlockPos(-40, 0, 40);
        RedstoneGolem stocker = GolemFixtures.golemOnChest(AllEntityTypes.REDSTONE_GOLEM.get(), AllBlocks.REDSTONE_GOLEM_CHEST, chest);
        stocker.setCustomName(Component.literal("Stocker Sam"));
        // Twenty ticks give the directory time to pick up the newly named stocker before the
        // lookup.
        WorklingHost.tick(20);
        DeliveryDirectory.Resolution res = DeliveryDirectory.resolve(HOST.level, BlockPos.ZERO, "Golem Stocker Sam");
        assertEquals(DeliveryDirectory.Kind.STOCKER, res.destination().kind());
        // For a stocker the destination block is the chest position, not wherever the golem
        // stands.
        assertEquals(chest, res.destination().block());
        // The record is dropped as well as the entity, so no "Stocker Sam" entry is left to answer
        // later lookups.
        DeliveryDirectory.get(HOST.server).forgetStocker(stocker.getUUID());
        stocker.discard();
        HOST.level.removeBlock(chest, false);
    }

    @Test
    void aNameTagNamesADeliveryGolemAndTheDirectoryListsIt() {
        BlockPos chest = new BlockPos(-40, 0, 46);
        DeliveryGolem golem = GolemFixtures.golemOnChest(AllEntityTypes.DELIVERY_GOLEM.get(), AllBlocks.DELIVERY_GOLEM_CHEST, chest);
        ItemStack tag = new ItemStack(Items.NAME_TAG);
        tag.set(DataComponents.CUSTOM_NAME, Component.literal("Tagged Tim"));
        HOST.player.setItemInHand(InteractionHand.MAIN_HAND, tag);
        Minecraft client = Minecraft.getInstance();
        // The tag is used on the client's copy of the golem, so the naming takes the real
        // client-to-server path. The empty stack afterwards shows the tag was used up.
        client.gameMode.interact(client.player, client.level.getEntity(golem.getUUID()), InteractionHand.MAIN_HAND, Vec3.ZERO);
        assertTrue(tag.isEmpty());
        WorklingHost.tick(20);
        // The listing names the golem with the "Golem " prefix and kind DELIVERY.
        assertTrue(DeliveryDirectory.listing(HOST.server)
            .contains(new DeliveryDirectory.Entry(DeliveryDirectory.Kind.DELIVERY, "Golem Tagged Tim", false)));
        DeliveryDirectory.get(HOST.server).forgetStocker(golem.getUUID());
        golem.discard();
        HOST.level.removeBlock(chest, false);
    }
}
