/*
 * Tests the speeder dock, a block that stands as one master with five part blocks around it, three
 * wide, two tall and one deep. Every test shares the host's single server level and player. Setup
 * lays a 7 by 7 stone floor and stands the player south of the master cell, looking north. Most
 * tests put the dock up by having that player use the dock item on the floor, then check its
 * crafting menu, breakage, placement rules, client screen or placement outline. Teardown closes
 * the menu, empties the inventory, moves the player back, clears the area to air and discards
 * drops, so the tests can run in any order.
 */
package mod.workling.content.equipment.jumpspeeder.dock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.AllItems;
import mod.workling.AllMenuTypes;
import mod.workling.AllRecipeTypes;
import mod.workling.Workling;
import mod.workling.WorklingHost;
import mod.workling.content.equipment.jumpspeeder.FairingMetal;
import mod.workling.content.equipment.jumpspeeder.FairingPart;

import net.createmod.catnip.api.client.outliner.Outliner;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.ModLauncher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SpeederDockTest {

    /**
     * One host for the whole class, so a block, item or open menu left behind by one test is seen
     * by the next unless clearUp removes it.
     */
    private static final ModLauncher HOST = WorklingHost.get();
    private static final ServerLevel LEVEL = HOST.level;
    /** The stone the dock goes up on, away from the other tests; the master stands on it, between its west and east cells. */
    private static final BlockPos FLOOR = new BlockPos(-200, 0, 200), MASTER = FLOOR.above(),
        WEST = MASTER.relative(Direction.WEST), EAST = MASTER.relative(Direction.EAST);

    /**
     * Set before each test and read by clearUp, so the player ends each test where it was found.
     */
    private Vec3 playerWasAt;

    @BeforeEach
    void placePlayer() {
        playerWasAt = HOST.player.position();
        // The 7 by 7 square at y 0 is centred on FLOOR and reaches three blocks past the dock's
        // east and west cells, so every cell has ground under it.
        WorklingHost.fill(LEVEL, FLOOR.offset(-3, 0, -3), FLOOR.offset(3, 0, 3), Blocks.STONE.defaultBlockState());
        // Three blocks south of the master, looking north at it.
        HOST.player.snapTo(MASTER.getX() + 0.5, MASTER.getY(), MASTER.getZ() + 3.5, 180, 0);
    }

    @AfterEach
    void clearUp() {
        ServerPlayer player = HOST.player;
        // Closing first means a later test never inherits this test's dock menu in containerMenu,
        // which the wrench test checks for null.
        player.closeContainer();
        // Slots 0 to 35 are the hotbar and the main inventory. The hands' items in other slots are
        // not touched here.
        for (int slot = 0; slot < 36; slot++)
            player.getInventory().setItem(slot, ItemStack.EMPTY);
        player.snapTo(playerWasAt.x, playerWasAt.y, playerWasAt.z, 0, 0);
        // Clears from the floor's height up to three blocks above the master, 7 by 7 across,
        // taking away the stone and both rows of the dock.
        WorklingHost.fill(LEVEL, FLOOR.offset(-3, 0, -3), MASTER.offset(3, 3, 3), Blocks.AIR.defaultBlockState());
        // Drops are removed so that the drop checks in the next test see only that test's items.
        drops().forEach(ItemEntity::discard);
    }

    private static List<ItemEntity> drops() {
        // The master's block grown by 5 on every side, an 11-block cube that holds the whole dock,
        // its floor and anything spilled around it.
        return LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(MASTER).inflate(5));
    }

    /** The host's player uses what it holds on the top of the block. */
    private static InteractionResult use(BlockPos on) {
        ServerPlayer player = HOST.player;
        // The hit point is the block's centre raised half a block, which is the middle of its top
        // face, and UP is the face that was clicked.
        BlockHitResult top = new BlockHitResult(Vec3.atCenterOf(on).add(0, 0.5, 0), Direction.UP, on, false);
        // Goes through the player's game mode, so the held item and the block answer as they would
        // to a real click, and its result is returned.
        return player.gameMode.useItemOn(player, LEVEL, player.getMainHandItem(), InteractionHand.MAIN_HAND, top);
    }

    private static InteractionResult placeDock() {
        // A fresh stack replaces whatever is in the hand. Using it on FLOOR puts the master one
        // block up, at MASTER.
        HOST.player.setItemInHand(InteractionHand.MAIN_HAND, AllBlocks.SPEEDER_DOCK.asStack());
        return use(FLOOR);
    }

    @Test
    void theDockItemPutsUpTheWholeDockFacingThePlayer() {
        assertEquals(InteractionResult.SUCCESS, placeDock());
        // The tick matters because a master checks its parts one tick after it goes up. The
        // assertion below shows that check passing.
        HOST.tick();

        assertTrue(AllBlocks.SPEEDER_DOCK.has(LEVEL.getBlockState(MASTER)), "the master stays: its parts are all there");
        // The player stands at z + 3.5 with yaw 180, looking north, so a dock facing the player
        // faces south.
        assertEquals(Direction.SOUTH, LEVEL.getBlockState(MASTER).getValue(SpeederDockBlock.FACING));
        // Three wide across the player's view, two tall, one deep.
        for (BlockPos part : List.of(WEST, EAST, MASTER.above(), WEST.above(), EAST.above())) {
            assertTrue(AllBlocks.SPEEDER_DOCK_PART.has(LEVEL.getBlockState(part)), "no part at " + part);
            assertEquals(MASTER, SpeederDockPartBlock.getMaster(LEVEL.getBlockState(part), part));
        }
        // One deep: the cells in front of and behind the master stay empty.
        assertTrue(LEVEL.getBlockState(MASTER.relative(Direction.NORTH)).isAir());
        assertTrue(LEVEL.getBlockState(MASTER.relative(Direction.SOUTH)).isAir());
        assertTrue(HOST.player.getMainHandItem().isEmpty(), "the item is used up");
    }

    @Test
    void theDockMakesAHeadlightFromItsGridAndTakesOneOfEachIngredient() {
        placeDock();
        // The click lands on the upper east part, not on the master, yet the menu that opens is
        // the master's.
        assertEquals(InteractionResult.SUCCESS, use(EAST.above()), "a part opens the master's menu");
        SpeederDockMenu menu = assertInstanceOf(SpeederDockMenu.class, HOST.player.containerMenu);

        // The grid is five wide: iron sheets over a lantern, iron ingots at the bottom corners, two to a slot.
        Item s = AllItems.IRON_SHEET.get(), l = Items.LANTERN, i = Items.IRON_INGOT;
        // The 15 entries are three rows of five that map one to one onto menu slots 0 to 14. Row 0
        // is s s s and two blanks, row 1 is s l s and two blanks, row 2 is i, blank, i and two
        // blanks.
        Item[] grid = {s, s, s, null, null, s, l, s, null, null, i, null, i, null, null};
        for (int k = 0; k < grid.length; k++)
            if (grid[k] != null)
                menu.slots.get(k).set(new ItemStack(grid[k], 2));
        // The result preview is worked out on the tick, so the result slot is read only after it.
        HOST.tick();
        Item headlight = AllItems.FAIRING.get(FairingPart.HEADLIGHT).get(FairingMetal.IRON).get();
        assertTrue(menu.slots.get(SpeederDockMenu.RESULT_SLOT).getItem().is(headlight), "the preview shows the headlight");

        // Shift-clicking the result crafts once straight into the player's inventory.
        menu.quickMoveStack(HOST.player, SpeederDockMenu.RESULT_SLOT);

        assertTrue(HOST.player.getInventory().getNonEquipmentItems().stream().anyMatch(stack -> stack.is(headlight)));
        for (int k = 0; k < grid.length; k++)
            assertEquals(grid[k] == null ? 0 : 1, menu.slots.get(k).getItem().getCount(), "slot " + k);
        // The single items left still match the recipe, so the preview fills again at once.
        assertTrue(menu.slots.get(SpeederDockMenu.RESULT_SLOT).getItem().is(headlight), "one of each is left for another");
    }

    @Test
    void theDockMakesACopperSeatOfLeatherAndItsStripsOnCopperRods() {
        placeDock();
        use(MASTER);
        SpeederDockMenu menu = assertInstanceOf(SpeederDockMenu.class, HOST.player.containerMenu);
        Item l = Items.LEATHER, h = AllItems.COPPER_ROD.get(), s = AllItems.LEATHER_STRIPS.get();
        // Rows read blank l blank blank blank, then h s l l blank, then blank h s s blank. This
        // grid is written into the block entity's container, and the menu's result still follows
        // it.
        Item[] grid = {null, l, null, null, null, h, s, l, l, null, null, h, s, s, null};
        for (int k = 0; k < grid.length; k++)
            menu.dock.grid.setItem(k, grid[k] == null ? ItemStack.EMPTY : new ItemStack(grid[k]));
        HOST.tick();
        assertTrue(menu.slots.get(SpeederDockMenu.RESULT_SLOT).getItem().is(AllItems.FAIRING.get(FairingPart.SEAT).get(FairingMetal.COPPER).get()));
    }

    @Test
    void theDockRecipesAreOfATypeRegisteredUnderItsId() {
        // The dock's recipe type is the very object the recipe-type registry holds under the mod's
        // speeder_dock id.
        assertSame(AllRecipeTypes.SPEEDER_DOCK.getType(), BuiltInRegistries.RECIPE_TYPE.getValue(Workling.asResource("speeder_dock")));
    }

    @Test
    void shiftClicksFillTheGridOnlyAndCraftOnlyWhereTheWholeResultFits() {
        placeDock();
        use(MASTER);
        SpeederDockMenu menu = assertInstanceOf(SpeederDockMenu.class, HOST.player.containerMenu);
        // The menu and the block entity share the grid, so writes through dock.grid show up in the
        // menu's slots.
        SpeederDockBlockEntity dock = menu.dock;

        HOST.player.getInventory().setItem(0, new ItemStack(AllItems.IRON_SHEET.get(), 5));
        // PLAYER_FIRST + 27 steps past the three rows of the main inventory to the first hotbar
        // slot, which is inventory slot 0, where the sheets were put.
        menu.quickMoveStack(HOST.player, SpeederDockMenu.PLAYER_FIRST + 27);
        assertEquals(5, dock.grid.getItem(0).getCount(), "the hotbar's sheets go to the grid's first slot");
        // The fluid slot takes no sheets, so shift-clicks can only send items into the grid.
        assertFalse(menu.slots.get(SpeederDockMenu.FLUID_SLOT).mayPlace(AllItems.IRON_SHEET.asStack()));

        // With the player's inventory full, the headlight does not come out and the grid stays as it is.
        Item s = AllItems.IRON_SHEET.get(), i = Items.IRON_INGOT;
        Item[] grid = {s, s, s, null, null, s, Items.LANTERN, s, null, null, i, null, i, null, null};
        for (int k = 0; k < grid.length; k++)
            dock.grid.setItem(k, grid[k] == null ? ItemStack.EMPTY : new ItemStack(grid[k]));
        for (int slot = 0; slot < 36; slot++)
            HOST.player.getInventory().setItem(slot, new ItemStack(Items.GUNPOWDER, 64));
        HOST.tick();
        ItemStack preview = menu.slots.get(SpeederDockMenu.RESULT_SLOT).getItem();
        assertFalse(preview.isEmpty());
        // An empty return means nothing moved. Grid slot 0 still holding its single sheet shows
        // that no ingredient was used.
        assertTrue(menu.quickMoveStack(HOST.player, SpeederDockMenu.RESULT_SLOT).isEmpty());
        assertEquals(1, dock.grid.getItem(0).getCount());
        // Double-click collecting leaves the result slot alone, so it cannot craft by that route
        // either.
        assertFalse(menu.canTakeItemForPickAll(preview, menu.slots.get(SpeederDockMenu.RESULT_SLOT)),
            "double-clicks skip the result");
    }

    @Test
    void aMasterWithoutItsPartsBreaksItselfOneTickLater() {
        // Set straight into the world with flag 3, not through the item, so the master has no
        // parts around it.
        LEVEL.setBlock(MASTER, AllBlocks.SPEEDER_DOCK.getDefaultState(), 3);
        HOST.tick();
        assertTrue(LEVEL.getBlockState(MASTER).isAir());
        // The master breaks by dropping, so the player gets the dock item back.
        assertTrue(drops().stream().anyMatch(e -> AllBlocks.SPEEDER_DOCK.isIn(e.getItem())), "it drops the dock item");
    }

    @Test
    void breakingAnyPartBreaksTheDockAndSpillsItsGrid() {
        // The master keeps the grid's contents. Three sheets go into slot 7 so they can be found
        // again among the drops.
        placeDock();
        ((SpeederDockBlockEntity) LEVEL.getBlockEntity(MASTER)).grid.setItem(7, new ItemStack(AllItems.IRON_SHEET.get(), 3));

        // Destroyed with drops off, so any dock item found below comes from the dock breaking, not
        // from this part's own drop.
        LEVEL.destroyBlock(WEST.above(), false);

        // allCells gives every cell the dock takes up for that master and facing, and each one
        // must be empty.
        for (BlockPos cell : SpeederDockBlock.allCells(MASTER, Direction.SOUTH))
            assertTrue(LEVEL.getBlockState(cell).isAir(), "left " + LEVEL.getBlockState(cell));
        // A stack of exactly three shows that the grid slot spilled whole.
        assertTrue(drops().stream().anyMatch(e -> AllItems.IRON_SHEET.isIn(e.getItem()) && e.getItem().getCount() == 3));
        assertTrue(drops().stream().anyMatch(e -> AllBlocks.SPEEDER_DOCK.isIn(e.getItem())));
    }

    @Test
    void aPartStandsForTheDockAndNeitherAPistonNorASneakingWrenchTakesItOffOrOpensIt() {
        placeDock();
        BlockState part = LEVEL.getBlockState(EAST.above());
        assertTrue(AllBlocks.SPEEDER_DOCK.isIn(part.getBlock().getCloneItemStack(LEVEL, EAST.above(), part, false, HOST.player)),
            "pick-block gives the dock");
        // Pistons cannot move a part, so the dock cannot be pulled apart by pushing.
        assertEquals(PushReaction.IMMOVEABLE, part.getBlock().getPistonPushReaction(part));
        // The back board stands on the side away from the dock's facing (south).
        AABB board = part.getCollisionShape(LEVEL, EAST.above()).toAabbs().getFirst();
        // The box runs z from 0 to 0.25, the north quarter of the cell, which is the side away
        // from the south facing.
        assertEquals(List.of(0.0, 0.0, 0.0, 1.0, 1.0, 0.25), List.of(board.minX, board.minY, board.minZ, board.maxX, board.maxY, board.maxZ));

        // The client holds its sneak key, which reaches the server's player with the next tick.
        Minecraft.getInstance().player.input.keyPresses = new Input(false, false, false, false, false, true, false);
        // The finally block clears the sneak key and ticks once more, so the server player stops
        // sneaking even if a step in between throws.
        try {
            // This tick carries the sneak key to the server player before the wrench is used.
            HOST.tick();
            HOST.player.setItemInHand(InteractionHand.MAIN_HAND, AllItems.WRENCH.asStack());
            use(MASTER);
        } finally {
            Minecraft.getInstance().player.input.keyPresses = Input.EMPTY;
            HOST.tick();
        }
        assertNull(HOST.player.containerMenu, "the dock's menu stays shut");
        assertTrue(AllBlocks.SPEEDER_DOCK.has(LEVEL.getBlockState(MASTER)));
        // No dock item reached the inventory, so the wrench did not pick the dock up.
        assertFalse(HOST.player.getInventory().getNonEquipmentItems().stream().anyMatch(AllBlocks.SPEEDER_DOCK::isIn));
    }

    @Test
    void waterInTheCellsGivesWayToTheDock() {
        // Water stands in the master's cell and in the east cell before placing.
        LEVEL.setBlock(MASTER, Blocks.WATER.defaultBlockState(), 3);
        LEVEL.setBlock(EAST, Blocks.WATER.defaultBlockState(), 3);
        assertEquals(InteractionResult.SUCCESS, placeDock());
        assertTrue(AllBlocks.SPEEDER_DOCK.has(LEVEL.getBlockState(MASTER)));
        assertTrue(AllBlocks.SPEEDER_DOCK_PART.has(LEVEL.getBlockState(EAST)));
    }

    @Test
    void aBlockOrAnEntityInAnyCellKeepsTheDockFromGoingUp() {
        // One stone block in the upper east cell is enough to stop the dock going up.
        LEVEL.setBlock(EAST.above(), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(InteractionResult.FAIL, placeDock());
        // The stone is removed so that the second check fails only because of the player.
        LEVEL.setBlock(EAST.above(), Blocks.AIR.defaultBlockState(), 3);

        // x = MASTER.x - 0.5 and z = MASTER.z + 0.5 put the player at the centre of the west cell.
        HOST.player.snapTo(MASTER.getX() - 0.5, MASTER.getY(), MASTER.getZ() + 0.5, 180, 0);
        assertEquals(InteractionResult.FAIL, use(FLOOR), "the player stands in the west cell");

        // Neither refusal placed anything, and the stack in the hand was not used.
        assertTrue(LEVEL.getBlockState(MASTER).isAir());
        assertTrue(AllBlocks.SPEEDER_DOCK.isIn(HOST.player.getMainHandItem()), "the item is kept");
    }

    @Test
    void theClientShowsTheDockMenuOnItsPanelWithACellUnderEverySlotOfTheDock() {
        Minecraft mc = Minecraft.getInstance();
        RegistryFriendlyByteBuf data = new RegistryFriendlyByteBuf();
        // The buffer carries the master's position, which the client needs to build its copy of
        // the menu.
        data.writeBlockPos(MASTER);
        // The client's copy of the menu the server opened, in the screen registered for its type.
        MenuScreens.create(AllMenuTypes.SPEEDER_DOCK.get(), mc, 1, Component.translatable("block.workling.speeder_dock"), data);
        SpeederDockScreen screen = assertInstanceOf(SpeederDockScreen.class, mc.gui.screen());
        SpeederDockMenu menu = screen.getMenu();

        // A 960 by 540 canvas that records every blit drawn on it.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(960, 540);
        Identifier frame = Workling.asResource("textures/gui/golem_chest/workers.png");
        screen.extractBackground(graphics, 0, 0, 0);

        // The 198 by 204 panel is centred in the 960 by 540 GUI.
        int left = (960 - 198) / 2, top = (540 - 204) / 2;
        // The check covers every menu slot up to and including FLUID_SLOT.
        for (int slot = 0; slot <= SpeederDockMenu.FLUID_SLOT; slot++)
            assertTrue(graphics.blits.contains(new GuiGraphicsExtractor.Blit(frame,
                left + menu.slots.get(slot).x - 1, top + menu.slots.get(slot).y - 1, 18, 18)), "no cell under slot " + slot);
    }

    @Test
    void holdingTheDockItemOutlinesTheDockWhereItWouldGoUpTillTheLastOneIsUsed() {
        Minecraft mc = Minecraft.getInstance();
        HOST.player.setItemInHand(InteractionHand.MAIN_HAND, AllBlocks.SPEEDER_DOCK.asStack());
        // The outline must still come from the main-hand dock item while the off hand holds a
        // book.
        HOST.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.BOOK));
        BlockHitResult floor = new BlockHitResult(Vec3.atCenterOf(FLOOR).add(0, 0.5, 0), Direction.UP, FLOOR, false);
        // The client aims at the top of the floor block, which is where the dock would go up.
        mc.hitResult = floor;

        // The outline is made on the tick.
        HOST.tick();

        // The three by two cells above the floor, drawn a hair inside.
        Outliner.Outline outline = Outliner.getInstance().outlines.values().iterator().next();
        // The box spans from the west cell to the upper east cell, the dock's 3 by 2 by 1 cells,
        // pulled in by 1/128 of a block on every side.
        AABB box = outline.box(), cells = new AABB(WEST).minmax(new AABB(EAST.above())).inflate(-1 / 128f);
        assertEquals(List.of(cells.minX, cells.minY, cells.minZ, cells.maxX, cells.maxY, cells.maxZ),
            List.of(box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ));
        assertTrue(outline.params().color == 0x708DAD || outline.params().color == 0x90ADCD);

        // The client places the dock and so uses up its last item. After the next tick no outline
        // is left.
        mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND, floor);
        HOST.tick();
        assertTrue(Outliner.getInstance().outlines.isEmpty());

        // The aim and the off-hand book are cleared by hand, because clearUp only empties slots 0
        // to 35.
        mc.hitResult = null;
        HOST.player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
    }
}
