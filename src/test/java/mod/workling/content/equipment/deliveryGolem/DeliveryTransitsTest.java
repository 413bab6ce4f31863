/*
 * Exercises a delivery golem's trips. In one, it leaves a box where an offline player was last
 * seen and comes home, walking near loaded chunks and covering the rest as virtual legs. In
 * another, a stocker with no room refuses a box, which returns to the package store and is not
 * sent again. The others measure how much of a straight leg lies over water, and check that a
 * dropped box keeps its chunk entity ticking while a ticket lasts. The host world is shared, so
 * each test lays its own ground at separate coordinates and discards what it spawned.
 */
package mod.workling.content.equipment.deliveryGolem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.WorklingHost;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.GolemFixtures;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolem;
import mod.workling.content.logistics.box.PackageItem;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.ModLauncher;

import org.junit.jupiter.api.Test;

class DeliveryTransitsTest {

    private static final ModLauncher HOST = WorklingHost.get();

    @Test
    void aBoxForAFarOfflinePlayerIsLeftWhereTheyWereLastSeenAndTheGolemComesHome() {
        ServerLevel level = HOST.level;
        BlockPos chestPos = new BlockPos(0, 0, -20);
        // A stone strip from the chest 200 blocks east gives the golem ground all the way to the
        // last-seen spot at x 200.5.
        WorklingHost.fill(level, new BlockPos(1, 0, -20), new BlockPos(201, 0, -20), Blocks.STONE.defaultBlockState());
        DeliveryGolem golem = GolemFixtures.golemOnChest(AllEntityTypes.DELIVERY_GOLEM.get(), AllBlocks.DELIVERY_GOLEM_CHEST, chestPos);
        UUID id = golem.getUUID();
        Vec3 seen = new Vec3(200.5, 1, -19.5);
        // The last-seen record is under a random id that nothing else knows, so only the name
        // "Faraway" links the trip to it.
        DeliveryDirectory.noteLastSeen(HOST.server, UUID.randomUUID(), "Faraway", level.dimension(), seen);
        golem.startTrip(new ItemStack(Items.BONE_MEAL), "Faraway", seen);

        // It walks while the way is loaded near the host's player, and travels the rest as virtual legs.
        for (int i = 0; i < 2000 && !(level.getEntity(id) instanceof DeliveryGolem home && home.getTrip() == null); i++)
            HOST.tick();

        // The golem is fetched again by its id, because the test only trusts whatever entity now
        // carries that id.
        DeliveryGolem back = (DeliveryGolem) level.getEntity(id);
        assertNull(back.getTrip());
        // "left_offline" is the result for a box dropped at an offline player's last-seen point
        // rather than handed over.
        assertEquals("left_offline", back.lastResult());
        // The 1.5-block slack allows for where the walk home ends on the chest top.
        assertTrue(back.position().distanceTo(AndesiteGolem.chestTop(chestPos)) <= 1.5);
        // Inflating the block containing the seen point, (200, 1, -20), by one catches the item
        // even if it lands slightly off the point.
        List<ItemEntity> left = level.getEntitiesOfClass(ItemEntity.class, new AABB(BlockPos.containing(seen)).inflate(1));
        assertEquals(1, left.size());
        // The stack left behind is the bone meal box, and its address is marked as delivered.
        assertTrue(left.get(0).getItem().is(Items.BONE_MEAL) && DeliveryPackages.isDelivered(PackageItem.getAddress(left.get(0).getItem())));
        assertTrue(back.getChest().getContainer().getItem(0).isEmpty(), "the box came back");
        back.discard();
        left.get(0).discard();
    }

    @Test
    void aBoxFromTheChestTheStockerHasNoRoomForComesBackIntoThePackageStoreAndIsNotSentAgain() {
        // The stocker's chest sits ten blocks east of the golem's, with stone laid between them.
        BlockPos home = new BlockPos(-20, 0, -70), far = new BlockPos(-10, 0, -70);
        WorklingHost.fill(HOST.level, home.east(), far.west(), Blocks.STONE.defaultBlockState());
        DeliveryGolem golem = GolemFixtures.golemOnChest(AllEntityTypes.DELIVERY_GOLEM.get(), AllBlocks.DELIVERY_GOLEM_CHEST, home);
        RedstoneGolem stocker = GolemFixtures.golemOnChest(AllEntityTypes.REDSTONE_GOLEM.get(), AllBlocks.REDSTONE_GOLEM_CHEST, far);
        stocker.setCustomName(Component.literal("Full Fred"));
        // Every slot holds a full stack of dirt, leaving the stocker no room, so the delivery has
        // to be refused.
        for (int i = 0; i < stocker.getChest().getContainer().getContainerSize(); i++)
            stocker.getChest().getContainer().setItem(i, new ItemStack(Items.DIRT, 64));
        ItemStack box = PackageItem.containing(List.of(new ItemStack(Items.BONE_MEAL)));
        // Addressed by the stocker's prefixed name and put in slot 0, the box becomes the golem's
        // next trip.
        PackageItem.addAddress(box, "Golem Full Fred");
        golem.getChest().getContainer().setItem(0, box);

        // Waits at most 600 ticks for the "full" result, then 200 more so the golem can walk home
        // and put the box away.
        for (int i = 0; i < 600 && !"full".equals(golem.lastResult()); i++)
            HOST.tick();
        WorklingHost.tick(200);

        assertNull(golem.getTrip());
        // Slot 0 is still empty after the extra ticks, so the refused box was not picked up again.
        // It sits in the package store with its address kept.
        assertTrue(golem.getChest().getContainer().getItem(0).isEmpty());
        assertEquals("Golem Full Fred", PackageItem.getAddress(DeliveryPackages.packages(golem.getChest()).getItem(0)));
        DeliveryDirectory.get(HOST.server).forgetStocker(stocker.getUUID());
        golem.discard();
        stocker.discard();
    }

    @Test
    void aLegRunsOverWaterWhereTheSurfaceIsWater() {
        ServerLevel level = HOST.level;
        WorklingHost.fill(level, new BlockPos(0, 0, -30), new BlockPos(40, 0, -30), Blocks.WATER.defaultBlockState());
        WorklingHost.fill(level, new BlockPos(0, 0, -32), new BlockPos(40, 0, -32), Blocks.STONE.defaultBlockState());
        // The leg at z -29.5 runs above the water row at z -30 and gives 1. The leg at z -31.5
        // runs above the stone row at z -32 and gives 0.
        assertEquals(1, DeliveryWater.fraction(level, new Vec3(0.5, 1, -29.5), new Vec3(40.5, 1, -29.5)));
        assertEquals(0, DeliveryWater.fraction(level, new Vec3(0.5, 1, -31.5), new Vec3(40.5, 1, -31.5)));
    }

    @Test
    void aBoxLeftOnGroundNoPlayerIsNearKeepsItsChunkTickingWhileThePortalTicketLasts() {
        ServerLevel level = HOST.level;
        // (5000.5, 1, 5000.5) is far from the host player, so its chunk starts out not entity
        // ticking.
        Vec3 at = new Vec3(5000.5, 1, 5000.5);
        BlockPos pos = BlockPos.containing(at);
        assertFalse(level.isPositionEntityTicking(pos));
        // Leaving the stack on the ground adds a ticket that makes the chunk entity ticking at
        // once.
        DeliveryDirectory.leaveOnGround(level, at, new ItemStack(Items.BONE_MEAL));
        assertTrue(level.isPositionEntityTicking(pos));
        // Three hundred ticks outlast the ticket, so the chunk drops back to not ticking.
        WorklingHost.tick(300);
        assertFalse(level.isPositionEntityTicking(pos), "the ticket ran out");
        // The dropped item is removed so it does not linger into other tests.
        level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1)).forEach(ItemEntity::discard);
    }
}
