/*
 * Checks golem chests end to end in the host's server level: packed chests are put down with
 * place, then broken, filled, opened and clicked, and the results are read on the server and on
 * the client. placePlayer lays a fresh stone floor and stands the player on its corner before each
 * test, and clearUp undoes that afterwards, so every test can reuse the same spot. Client-side
 * checks read Minecraft's client level or screen only after WorklingHost.tick, because server
 * changes reach the client at the end of a tick. Tests that leave a stocker in DeliveryDirectory
 * forget it before they finish.
 */
package mod.workling.content.equipment.andesiteGolem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.Workling;
import mod.workling.WorklingHost;
import mod.workling.content.equipment.deliveryGolem.DeliveryDirectory;
import mod.workling.content.equipment.deliveryGolem.DeliveryGolem;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolem;
import mod.workling.content.logistics.box.PackageItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.ModLauncher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GolemChestTest {

    /**
     * The host's player and level are the ones every test here moves, fills and opens menus for,
     * which is why placePlayer and clearUp save and restore them.
     */
    private static final ModLauncher HOST = WorklingHost.get();
    private static final ServerLevel LEVEL = HOST.level;
    /** The stone floor, away from the other tests; the player stands on its corner. */
    private static final BlockPos FLOOR = new BlockPos(-200, -1, 120);

    /**
     * Set in placePlayer and read in clearUp, so the player ends each test where it began; only
     * the position is restored, and the facing is reset to 0, 0.
     */
    private Vec3 playerWasAt;

    @BeforeEach
    void placePlayer() {
        playerWasAt = HOST.player.position();
        // A one-block-thick layer from FLOOR to FLOOR offset by 15 on x and z, all at FLOOR's y of
        // -1.
        WorklingHost.fill(LEVEL, FLOOR, FLOOR.offset(15, 0, 15), Blocks.STONE.defaultBlockState());
        // Adding .5 centres the player on the corner block, and y + 1 stands it on the floor
        // rather than inside it.
        HOST.player.snapTo(FLOOR.getX() + .5, FLOOR.getY() + 1, FLOOR.getZ() + .5, 0, 0);
    }

    /** The menus close on both sides, the player goes back, and what the test put down goes. */
    @AfterEach
    void clearUp() {
        HOST.player.snapTo(playerWasAt.x, playerWasAt.y, playerWasAt.z, 0, 0);
        HOST.player.closeContainer();
        // Starts one block above FLOOR and ends three above it, so y 0 to 2 over the same square
        // is cleared while the stone stays.
        WorklingHost.fill(LEVEL, FLOOR.above(), FLOOR.offset(15, 3, 15), Blocks.AIR.defaultBlockState());
        // The box reaches 16 blocks along x and z and 4 up from the floor's corner, so golems and
        // dropped items near the floor are discarded, while the host player and any other joined
        // player are kept.
        LEVEL.getEntitiesOfClass(Entity.class, new AABB(FLOOR).expandTowards(16, 4, 16), e -> !(e instanceof ServerPlayer))
            .forEach(Entity::discard);
    }

    /** The player puts the packed chest down on the floor at x, z; where the chest went. */
    private static BlockPos place(ItemStack packed, int x, int z) {
        BlockPos on = FLOOR.offset(x, 0, z);
        // The item is used on the top face of the floor block, so a successful placement lands one
        // block up.
        WorklingHost.useOn(HOST.player, packed, on, Direction.UP);
        // The block above is returned whether or not anything was placed, which lets a test check
        // for air there.
        return on.above();
    }

    @Test
    void aPackedChestGoesDownActiveWithItsGolemAndBreakingItPacksTheGolemAgain() {
        // Offset 3, 3 puts the chest at y 0, on the floor.
        BlockPos chestPos = place(AllItems.PACKED_REDSTONE_GOLEM_CHEST.asStack(), 3, 3);
        assertTrue(LEVEL.getBlockState(chestPos).getValue(AndesiteGolemChestBlock.ACTIVE));
        AndesiteGolemChestBlockEntity chest = (AndesiteGolemChestBlockEntity) LEVEL.getBlockEntity(chestPos);
        // The block entity's golem id must resolve through the level to a live RedstoneGolem, and
        // the next assert checks the link back from the golem, so placing the packed item spawned
        // the golem and linked it both ways.
        RedstoneGolem golem = assertInstanceOf(RedstoneGolem.class, LEVEL.getEntity(chest.getGolemId()));
        assertEquals(chestPos, golem.getChestPos());
        assertEquals(AndesiteGolem.chestTop(chestPos), golem.position());
        golem.setCustomName(Component.literal("Stockpile"));
        // Twenty ticks pass before the name is read, and the directory is asked by UUID, not by
        // entity.
        WorklingHost.tick(20);
        DeliveryDirectory directory = DeliveryDirectory.get(HOST.server);
        assertEquals("Stockpile", directory.golemName(golem.getUUID()));

        // Breaking the block as the player must remove the golem, drop its name from the directory
        // and leave exactly one item within a block of the chest.
        HOST.player.gameMode.destroyBlock(chestPos);
        assertTrue(golem.isRemoved());
        assertNull(directory.golemName(golem.getUUID()));
        List<ItemEntity> dropped = LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(chestPos).inflate(1));
        assertEquals(1, dropped.size());

        // Placing that dropped stack at 8, 3 must bring back the same UUID and the custom name, so
        // the item carries the golem itself and not just its type.
        BlockPos again = place(dropped.get(0).getItem(), 8, 3);
        assertEquals(golem.getUUID(), ((AndesiteGolemChestBlockEntity) LEVEL.getBlockEntity(again)).getGolemId());
        RedstoneGolem back = assertInstanceOf(RedstoneGolem.class, LEVEL.getEntity(golem.getUUID()));
        assertEquals(again, back.getChestPos());
        assertEquals("Stockpile", back.getCustomName().getString());
        // Gone and back in one tick, it is back on the client too.
        assertEquals(back.getId(), Minecraft.getInstance().level.getEntity(golem.getUUID()).getId());
        // Leaves no stocker entry for this golem in the directory for later tests.
        directory.forgetStocker(back.getUUID());
    }

    @Test
    void aPackedChestIsNotPlacedWhereAGolemStands() {
        DeliveryGolem golem = AllEntityTypes.DELIVERY_GOLEM.get().create(LEVEL);
        // At 3.5, 3.5 the golem stands on the block above floor offset 3, 3, exactly where place
        // would put the chest.
        golem.snapTo(FLOOR.getX() + 3.5, FLOOR.getY() + 1, FLOOR.getZ() + 3.5, 0, 0);
        LEVEL.addFreshEntity(golem);
        ItemStack packed = AllItems.PACKED_LUMBERJACK_GOLEM_CHEST.asStack();
        // The placement is refused and leaves air, and the stack keeps its count of 1, so the item
        // is not used up.
        assertTrue(LEVEL.getBlockState(place(packed, 3, 3)).isAir());
        assertEquals(1, packed.getCount());
    }

    @Test
    void aHelperChestsCopyOnTheClientSaysItIsHelping() {
        BlockPos master = place(AllItems.PACKED_BUILDER_GOLEM_CHEST.asStack(), 2, 2);
        // Four blocks east of the first chest, on the same row of the floor.
        BlockPos helper = place(AllItems.PACKED_BUILDER_GOLEM_CHEST.asStack(), 6, 2);
        ((AndesiteGolemChestBlockEntity) LEVEL.getBlockEntity(master)).builder()
            .addHelper(((AndesiteGolemChestBlockEntity) LEVEL.getBlockEntity(helper)).builder());
        // Six ticks let the change reach the client, and the client level's copy of the helper
        // chest must already report the helper status key.
        WorklingHost.tick(6);
        AndesiteGolemChestBlockEntity copy = assertInstanceOf(AndesiteGolemChestBlockEntity.class,
            Minecraft.getInstance().level.getBlockEntity(helper));
        assertEquals("golem_chest.builder.status.helper", copy.builder().statusKey());
    }

    @Test
    void breakingALumberjackChestDropsItsAxeAndLogsBesideThePackedGolem() {
        BlockPos chestPos = place(AllItems.PACKED_LUMBERJACK_GOLEM_CHEST.asStack(), 3, 3);
        AndesiteGolemChestBlockEntity chest = (AndesiteGolemChestBlockEntity) LEVEL.getBlockEntity(chestPos);
        // The axe goes into the chest's personal storage with insertPersonal, while insert puts
        // the logs in the general container; both must drop.
        chest.insertPersonal(AllItems.ANDESITE_AXE.asStack());
        chest.insert(new ItemStack(Blocks.OAK_LOG.asItem(), 12));
        HOST.player.gameMode.destroyBlock(chestPos);
        List<ItemStack> dropped = LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(chestPos).inflate(1)).stream()
            .map(ItemEntity::getItem).toList();
        // Exactly three stacks: the axe, the twelve logs as one stack and the packed chest, and
        // nothing else lies within a block of the chest.
        assertEquals(3, dropped.size());
        assertTrue(dropped.stream().anyMatch(AllItems.ANDESITE_AXE::isIn));
        assertTrue(dropped.stream().anyMatch(s -> s.is(Blocks.OAK_LOG.asItem()) && s.getCount() == 12));
        assertTrue(dropped.stream().anyMatch(AllItems.PACKED_LUMBERJACK_GOLEM_CHEST::isIn));
    }

    @Test
    void aBoxShiftClickedIntoADeliveryChestIsCarriedOut() {
        // The delivery chest at 2, 2 and the redstone chest that receives the box at 10, 2 are
        // eight blocks apart on the floor.
        BlockPos home = place(AllItems.PACKED_DELIVERY_GOLEM_CHEST.asStack(), 2, 2);
        BlockPos far = place(AllItems.PACKED_REDSTONE_GOLEM_CHEST.asStack(), 10, 2);
        AndesiteGolemChestBlockEntity stocker = (AndesiteGolemChestBlockEntity) LEVEL.getBlockEntity(far);
        stocker.getGolem().setCustomName(Component.literal("Shift Sam"));
        ItemStack box = PackageItem.containing(List.of(new ItemStack(Items.BONE_MEAL)));
        // The address is "Golem " followed by the receiving golem's custom name, and the test
        // relies on it to route the box to the far chest.
        PackageItem.addAddress(box, "Golem Shift Sam");
        HOST.player.getInventory().add(box);
        // Using the chest with an empty hand opens its menu on the server, checked below as
        // GolemChestMenu.
        HOST.player.gameMode.useItemOn(HOST.player, LEVEL, ItemStack.EMPTY, InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.atCenterOf(home), Direction.UP, home, false));
        GolemChestMenu menu = assertInstanceOf(GolemChestMenu.class, HOST.player.containerMenu);
        // Slots from playerFirst on are the player's own inventory, so only the box is shift-moved
        // into the chest.
        for (int i = menu.playerFirst; i < menu.slots.size(); i++)
            if (PackageItem.isPackage(menu.slots.get(i).getItem()))
                menu.quickMoveStack(HOST.player, i);

        DeliveryGolem golem = (DeliveryGolem) menu.chest.getGolem();
        // Ticks one at a time until the golem reports "delivered", giving up after 600 ticks so a
        // stuck golem fails the assert below instead of looping forever.
        for (int i = 0; i < 600 && !"delivered".equals(golem.lastResult()); i++)
            HOST.tick();
        assertEquals("delivered", golem.lastResult());
        // The package ends up as the first item of the receiving chest's container.
        assertTrue(PackageItem.isPackage(stocker.getContainer().getItem(0)));
        DeliveryDirectory.get(HOST.server).forgetStocker(stocker.getGolemId());
    }

    @Test
    void theBuildersMenuTakesNoDirtAsAToolAndPlayPressedOnTheClientStartsTheBuild() {
        // A 2 by 1 by 1 wall schematic saved as menu.nbt, which the blueprint added below points
        // at FLOOR offset 6, 1, 6.
        BuilderSites.writeSchematic("menu.nbt", 2, 1, 1, BuilderSites.wall(2, 1));
        BlockPos chestPos = place(AllItems.PACKED_BUILDER_GOLEM_CHEST.asStack(), 2, 2);
        // The chest reaches the client at the end of the tick.
        WorklingHost.tick(1);
        HOST.player.getInventory().add(BuilderSites.blueprint("menu.nbt", FLOOR.offset(6, 1, 6)));
        HOST.player.getInventory().add(new ItemStack(Blocks.DIRT.asItem(), 2));
        HOST.player.gameMode.useItemOn(HOST.player, LEVEL, ItemStack.EMPTY, InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.atCenterOf(chestPos), Direction.UP, chestPos, false));
        GolemChestMenu menu = assertInstanceOf(GolemChestMenu.class, HOST.player.containerMenu);
        // Menu slot 5 is the tool slot the test name refers to: it refuses dirt and accepts an
        // andesite pickaxe.
        assertFalse(menu.slots.get(5).mayPlace(new ItemStack(Blocks.DIRT.asItem())));
        assertTrue(menu.slots.get(5).mayPlace(AllItems.ANDESITE_PICKAXE.asStack()));
        // Shift-moves everything the player holds, the blueprint and the two dirt, so the menu
        // sorts each item into the project by kind.
        for (int i = menu.playerFirst; i < menu.slots.size(); i++)
            if (menu.slots.get(i).hasItem())
                menu.quickMoveStack(HOST.player, i);
        BuilderProject project = menu.chest.builder();
        assertTrue(BuilderProject.isSchematic(project.schematic.getItem(0)));
        assertTrue(project.materials.getItem(0).is(Blocks.DIRT.asItem()));
        // The dirt, refused by the tool slot, ends up in materials only, and the tools stay empty.
        assertTrue(project.tools.isEmpty());
        // Two ticks pass before the status is read as "ready".
        WorklingHost.tick(2);
        assertEquals("ready", project.statusMsg);

        GolemChestScreen screen = assertInstanceOf(GolemChestScreen.class, Minecraft.getInstance().gui.screen());
        GolemChestScreen.Button play = GolemChestScreen.BUTTONS.get(0);
        // The screen is centred, so left and top are half of the spare width and height, and the
        // click below lands 8 pixels in from the play button's corner.
        int left = (screen.width - GolemChestScreen.WIDTH) / 2, top = (screen.height - GolemChestScreen.height(menu)) / 2;
        // MouseButtonInfo 0, 0 is a left click with no modifier; mouseClicked returns true when
        // the screen handles it, and the server's project is RUNNING straight after, with no tick
        // in between.
        assertTrue(screen.mouseClicked(new MouseButtonEvent(left + play.x() + 8, top + play.y() + 8, new MouseButtonInfo(0, 0)), false));
        assertEquals(BuilderProject.State.RUNNING, project.state);
        WorklingHost.tick(20);
        // Read through the screen's menu, which holds the client's copy of the chest, after twenty
        // ticks of syncing.
        assertEquals("running", screen.getMenu().chest.builder().statusMsg, "the client's copy of the chest");
        // The host player must have the builder_blueprint advancement with one done criterion,
        // "awarded".
        assertEquals(Set.of("awarded"), HOST.player.getAdvancements().awarded.get(Workling.asResource("builder_blueprint")));
    }
}
