/*
 * Checks how a stock ticker links to package destinations and resolves the address of an order. A
 * frogport renamed with a name tag makes orders sent to it carry its name instead of the address
 * asked for. Breaking it drops the named tag and clears the address. A linked seat keeps the
 * address of its order until it is taken away and the world ticks on. Both tests place the ticker
 * at the same position and clear it at the end.
 */
package mod.workling.content.logistics.packagePort.frogport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.WorklingHost;
import mod.workling.content.logistics.packagerLink.LogisticallyLinkedBehaviour;
import mod.workling.content.logistics.stockTicker.PackageOrderWithCrafts;
import mod.workling.content.logistics.stockTicker.StockKeeperLinks;
import mod.workling.content.logistics.stockTicker.StockTickerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class FrogportTest {

    private static final ServerLevel LEVEL = WorklingHost.get().level;
    /**
     * The frogport stands two blocks east of the ticker and the seat two blocks west.
     */
    private static final BlockPos TICKER = new BlockPos(-420, 64, 0), FROG = TICKER.east(2), SEAT = TICKER.offset(-2, 0, 0);

    private static StockTickerBlockEntity ticker() {
        LEVEL.setBlock(TICKER, AllBlocks.STOCK_TICKER.getDefaultState(), Block.UPDATE_ALL);
        return (StockTickerBlockEntity) LEVEL.getBlockEntity(TICKER);
    }

    /**
     * Each order is one book of type PLAYER, sent from the given spot under the given address.
     */
    private static void order(StockTickerBlockEntity ticker, BlockPos spot, String address) {
        ticker.requestFrom(spot, LogisticallyLinkedBehaviour.RequestType.PLAYER,
            new PackageOrderWithCrafts(List.of(new ItemStack(Items.BOOK))), address);
    }

    @Test
    void aNameTagNamesTheFrogportItsOrdersGoThereAndItDropsTheNameWhenBroken() {
        StockTickerBlockEntity ticker = ticker();
        LEVEL.setBlock(FROG, AllBlocks.PACKAGE_FROGPORT.getDefaultState(), Block.UPDATE_ALL);
        // link returns a translation key naming the outcome; a frogport is expected to link.
        assertEquals("stock_keeper.link_done", StockKeeperLinks.link(LEVEL, TICKER, FROG));
        ItemStack tag = new ItemStack(Items.NAME_TAG);
        tag.set(DataComponents.CUSTOM_NAME, Component.literal("Forja"));
        WorklingHost.get().player.setItemInHand(InteractionHand.MAIN_HAND, tag);
        ((FrogportBlockEntity) LEVEL.getBlockEntity(FROG)).use(WorklingHost.get().player);
        assertTrue(tag.isEmpty());
        order(ticker, FROG, "Horta");
        // Horta is asked for, but the latest request carries the frogport's name.
        assertEquals("Forja", ticker.requests.getLast().address());

        LEVEL.destroyBlock(FROG, true);
        // The box is grown by one block each way, so drops that pop out beside the broken block
        // are found too.
        List<ItemEntity> drops = LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(FROG).inflate(1));
        assertTrue(drops.stream().anyMatch(e -> e.getItem().is(Items.NAME_TAG) && e.getItem().getHoverName().getString().equals("Forja")));
        // Once the frogport is gone, its address reads as an empty string.
        assertEquals("", ticker.addressFor(FROG));
        drops.forEach(ItemEntity::discard);
        LEVEL.setBlock(TICKER, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Test
    void aSeatThatIsTakenAwayIsForgottenAndOnlyASeatOrFrogportLinks() {
        StockTickerBlockEntity ticker = ticker();
        // Linking to an empty cell reports no keeper; the seat is placed and linked only
        // afterwards.
        assertEquals("stock_keeper.link_no_keeper", StockKeeperLinks.link(LEVEL, TICKER, SEAT));
        LEVEL.setBlock(SEAT, AllBlocks.SEATS.get(DyeColor.RED).getDefaultState(), Block.UPDATE_ALL);
        StockKeeperLinks.link(LEVEL, TICKER, SEAT);
        order(ticker, SEAT, "Horta");
        // lazyTick is run by hand before the first check. After the seat is removed, twenty world
        // ticks are expected to forget its address.
        ticker.lazyTick();
        assertEquals("Horta", ticker.addressFor(SEAT));
        LEVEL.setBlock(SEAT, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        WorklingHost.tick(20);
        assertEquals("", ticker.addressFor(SEAT));
        LEVEL.setBlock(TICKER, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }
}
