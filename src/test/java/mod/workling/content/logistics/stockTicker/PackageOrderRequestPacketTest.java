/*
 * Checks how the server handles the order request packet a stock ticker's screen sends. A normal
 * order is queued with its address and remembered for the chosen seat, and the player gets a
 * request sound and an advancement. An encode request writes a requester program onto the item in
 * hand and queues nothing. An empty order only stores its address, and a packet aimed at a block
 * that is not a ticker plays no sound. A further test round-trips a ticker through save and load.
 * After each test the player, the ticker cell, the sent packets and the advancement are reset, so
 * sound and award checks start empty.
 */
package mod.workling.content.logistics.stockTicker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import mod.workling.AllBlocks;
import mod.workling.AllDataComponents;
import mod.workling.AllSoundEvents;
import mod.workling.Workling;
import mod.workling.WorklingHost;
import mod.workling.content.logistics.packagerLink.LogisticallyLinkedBehaviour;
import mod.workling.content.logistics.redstoneRequester.RedstoneRequesterBlock;

import net.createmod.catnip.api.client.network.ClientNetworkHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PackageOrderRequestPacketTest {

    private static final ServerLevel LEVEL = WorklingHost.get().level;
    private static final ServerPlayer PLAYER = WorklingHost.get().player;
    private static final BlockPos TICKER = new BlockPos(-300, 64, 40);
    private static final Identifier ADVANCEMENT = Workling.asResource("stock_ticker");
    /**
     * One shared order of a single stack of 80 books, used by several tests.
     */
    private static final PackageOrderWithCrafts BOOKS = new PackageOrderWithCrafts(List.of(new ItemStack(Items.BOOK, 80)));

    /** A stock ticker at TICKER, sent the order as the ticker's screen sends it, by the player beside it. */
    private static StockTickerBlockEntity order(PackageOrderRequestPacket packet) {
        LEVEL.setBlock(TICKER, AllBlocks.STOCK_TICKER.getDefaultState(), Block.UPDATE_ALL);
        // The player is placed two blocks south of the ticker's centre, at its base height.
        PLAYER.setPos(TICKER.getX() + 0.5, TICKER.getY(), TICKER.getZ() + 2.5);
        // The packet goes out through the client network helper, and the block entity is fetched
        // only after sending, so it reflects the handled packet.
        ClientNetworkHelper.INSTANCE.sendToServer(packet);
        return (StockTickerBlockEntity) LEVEL.getBlockEntity(TICKER);
    }

    @AfterEach
    void cleanUp() {
        PLAYER.setPos(0, 200, 0);
        LEVEL.setBlock(TICKER, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Sent packets are cleared and the advancement removed, so the next test's sound and award
        // checks see only what that test caused.
        PLAYER.connection.sent.clear();
        PLAYER.getAdvancements().awarded.remove(ADVANCEMENT);
    }

    @Test
    void anOrderIsPlacedWithTheTickerAddressedAndAwarded() {
        BlockPos seat = TICKER.offset(2, 0, 0);
        // The optional position names a seat for this order; no seat block is placed there, yet
        // the address is still remembered for that position.
        StockTickerBlockEntity be = order(new PackageOrderRequestPacket(TICKER, BOOKS, "Oficina", false, Optional.of(seat)));

        assertEquals(1, be.requests.size());
        StockTickerBlockEntity.Request request = be.requests.get(0);
        assertEquals("Oficina", request.address());
        assertEquals(Items.BOOK, request.order().stacks().get(0).getItem());
        assertEquals(80, request.order().stacks().get(0).getCount());
        assertEquals("Oficina", be.addressFor(seat));
        assertTrue(WorklingHost.sounds(PLAYER).contains(AllSoundEvents.STOCK_TICKER_REQUEST.getMainEvent()));
        // awarded maps the advancement to its met criteria, expected here to be just the one named
        // awarded.
        assertEquals(Set.of("awarded"), PLAYER.getAdvancements().awarded.get(ADVANCEMENT));
    }

    @Test
    void encodingProgramsTheRequesterInHandAndOrdersNothing() {
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(AllBlocks.REDSTONE_REQUESTER.get()));
        // The constructor without a position, with the flag true, asks for encoding rather than
        // ordering.
        StockTickerBlockEntity be = order(new PackageOrderRequestPacket(TICKER, BOOKS, "Horta", true));

        RedstoneRequesterBlock.Program program = PLAYER.getItemInHand(InteractionHand.MAIN_HAND).get(AllDataComponents.REQUESTER_PROGRAM);
        assertEquals("Horta", program.address());
        assertEquals(80, program.order().stacks().get(0).getCount());
        // The stack in hand is encoded with the optional item codec and decoded again, as saving
        // would do.
        ItemStack saved = ItemStack.OPTIONAL_CODEC.decode(ItemStack.OPTIONAL_CODEC.encode(PLAYER.getItemInHand(InteractionHand.MAIN_HAND)));
        // Stacks have no equality of their own: records of them compare by what they print, item and count.
        assertEquals(program.toString(), String.valueOf(saved.get(AllDataComponents.REQUESTER_PROGRAM)), "the program is saved with the stack");
        assertTrue(be.requests.isEmpty());
        // The only sound is a confirm; the request sound of a real order is absent.
        assertEquals(List.of(AllSoundEvents.CONFIRM.getMainEvent()), WorklingHost.sounds(PLAYER));
    }

    @Test
    void theTickerKeepsItsOrdersAndAddressesThroughASaveAndLoad() {
        BlockPos seat = TICKER.offset(2, 0, 0);
        StockTickerBlockEntity be = order(new PackageOrderRequestPacket(TICKER, BOOKS, "Oficina", false, Optional.of(seat)));
        // A null spot with an empty order stores an address for null, which addressFor(null) reads
        // back below.
        be.requestFrom(null, LogisticallyLinkedBehaviour.RequestType.PLAYER, new PackageOrderWithCrafts(List.of()), "Balcao");

        StockTickerBlockEntity loaded = new StockTickerBlockEntity(be.getType(), TICKER, be.getBlockState());
        // A fresh block entity at the same position and state is loaded from the first one's saved
        // data, components included.
        loaded.loadWithComponents(new ValueInput(be.saveWithoutMetadata(LEVEL.registryAccess()), LEVEL.registryAccess()));
        // The request lists are compared by their printed form, as the program was above.
        assertEquals(be.requests.toString(), loaded.requests.toString());
        assertEquals("Oficina", loaded.addressFor(seat));
        assertEquals("Balcao", loaded.addressFor(null));
    }

    @Test
    void anEmptyOrderOnlyLeavesItsAddress() {
        StockTickerBlockEntity be = order(new PackageOrderRequestPacket(TICKER, new PackageOrderWithCrafts(List.of()), "Balcao", false));

        assertEquals("Balcao", be.addressFor(null));
        assertTrue(be.requests.isEmpty());
        // An empty order plays no sound and awards nothing.
        assertTrue(WorklingHost.sounds(PLAYER).isEmpty());
        assertNull(PLAYER.getAdvancements().awarded.get(ADVANCEMENT));
    }

    @Test
    void anOrderSentToAnotherBlockIsDropped() {
        // A fluid pipe stands where the ticker would be, so the packet names a block that is not a
        // ticker.
        LEVEL.setBlock(TICKER, AllBlocks.FLUID_PIPE.getDefaultState(), Block.UPDATE_ALL);
        ClientNetworkHelper.INSTANCE.sendToServer(new PackageOrderRequestPacket(TICKER, BOOKS, "Oficina", false));

        assertTrue(WorklingHost.sounds(PLAYER).isEmpty());
    }
}
