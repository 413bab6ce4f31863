/*
 * Runs builder golems through whole builds on the host's shared server level. Each test lays out a
 * site with BuilderSites and fills the containers of the chest's builder project (materials,
 * gunpowder, schematic, clipboard, tools). It then ticks the host and checks the project's status
 * message and counters, the containers and the world. Each site uses its own corner so tests on
 * the one level do not overlap. Every test discards its golems at the end.
 */
package mod.workling.content.equipment.andesiteGolem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.AllDataComponents;
import mod.workling.AllItems;
import mod.workling.WorklingHost;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.ModLauncher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;

import org.junit.jupiter.api.Test;

class BuilderProjectTest {

    private static final ModLauncher HOST = WorklingHost.get();
    private static final ServerLevel LEVEL = HOST.level;
    private static final Item STONE = Blocks.STONE.asItem();

    /** The chest loads its blueprint, then the player presses play. */
    private static void loadAndPlay(BuilderProject project) {
        // Two ticks come first, the same two after which the first test sees "ready", so play is
        // pressed once the blueprint is loaded.
        WorklingHost.tick(2);
        project.play();
    }

    private static int count(SimpleContainer container, Item item) {
        // Sums the counts of every slot holding the item, so stacks split across slots are added
        // together. A container without the item gives 0.
        return container.getItems().stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    @Test
    void theGolemClearsTheSiteFellsATreePutsUpScaffoldingAndBuildsTheBlueprint() {
        BlockPos corner = new BlockPos(100, 0, 0);
        BuilderGolem golem = BuilderSites.site(corner, "tower.nbt", 3, 7);
        BuilderProject project = golem.getChest().builder();
        // The site helper anchors the blueprint at corner +6, 0, +6, so the 3 by 7 wall covers
        // anchor x 0 to 2, y 0 to 6, at z 0.
        BlockPos anchor = corner.offset(6, 0, 6);
        // Dirt one block east of the anchor is at schematic position 1, 0, 0, inside the wall. It
        // has to be cleared, and it comes back to the chest as one dirt item.
        LEVEL.setBlock(anchor.offset(1, 0, 0), Blocks.DIRT.defaultBlockState(), 3);
        // A two-log tree topped by leaves stands at anchor +4, 0, +2. The test expects it felled,
        // with both logs returned to the chest.
        BlockPos tree = anchor.offset(4, 0, 2);
        LEVEL.setBlock(tree, Blocks.OAK_LOG.defaultBlockState(), 3);
        LEVEL.setBlock(tree.above(), Blocks.OAK_LOG.defaultBlockState(), 3);
        LEVEL.setBlock(tree.above(2), Blocks.OAK_LEAVES.defaultBlockState(), 3);
        // 21 stone is exactly the 3 by 7 wall, so the later check that no stone remains in either
        // container shows that every block placed used up one.
        project.materials.setItem(0, new ItemStack(STONE, 21));
        WorklingHost.tick(2);
        // "ready" after two ticks, with play not yet pressed, shows the blueprint has loaded.
        assertEquals("ready", project.statusMsg);

        project.play();
        BuilderSites.runUntilFinished(project, 3000);
        assertEquals("finished", project.statusMsg);
        for (BlockPos pos : BuilderSites.wall(3, 7).keySet())
            assertTrue(LEVEL.getBlockState(anchor.offset(pos.getX(), pos.getY(), pos.getZ())).is(Blocks.STONE), pos.toString());
        assertTrue(LEVEL.getBlockState(tree).isAir() && LEVEL.getBlockState(tree.above(2)).isAir());
        assertTrue(project.scaffolds.isEmpty());
        // The box from the corner to +15, +10, +15 covers the whole 16 by 16 site above the floor,
        // so no scaffold block may remain anywhere on it.
        for (BlockPos pos : BlockPos.betweenClosed(corner, corner.offset(15, 10, 15)))
            assertFalse(AllBlocks.BUILDER_SCAFFOLD.has(LEVEL.getBlockState(pos)), pos.toString());
        SimpleContainer chest = golem.getChest().getContainer();
        // The spent blueprint comes back to the chest as one empty schematic, and the schematic
        // slot is left empty.
        assertEquals(1, count(chest, AllItems.EMPTY_SCHEMATIC.get()));
        assertEquals(2, count(chest, Blocks.OAK_LOG.asItem()));
        assertEquals(1, count(chest, Blocks.DIRT.asItem()));
        assertEquals(0, count(chest, STONE) + count(project.materials, STONE));
        assertTrue(project.schematic.isEmpty());
        golem.discard();
    }

    @Test
    void aGolemStandingInsideItsBlueprintBuildsFromOutsideIt() {
        BlockPos corner = new BlockPos(0, 0, 80);
        BuilderGolem golem = BuilderSites.site(corner, "covering.nbt", 3, 1);
        BuilderProject project = golem.getChest().builder();
        project.materials.setItem(0, new ItemStack(STONE, 3));
        // Corner +7.5, +6.5 puts the golem in block x 7, z 6, which is schematic position 1, 0, 0
        // of the wall, so it starts inside its own blueprint.
        golem.snapTo(corner.getX() + 7.5, corner.getY(), corner.getZ() + 6.5, 0, 0);
        loadAndPlay(project);
        // Every tick, for up to 600 ticks, the golem's block must have an empty collision shape,
        // so the golem is never standing inside a block it placed.
        for (int i = 0; i < 600 && !"finished".equals(project.statusMsg); i++) {
            WorklingHost.tick(1);
            assertTrue(LEVEL.getBlockState(golem.blockPosition()).getCollisionShape(LEVEL, golem.blockPosition()).isEmpty(),
                "stands inside a block at " + golem.blockPosition());
        }
        assertEquals("finished", project.statusMsg);
        golem.discard();
    }

    @Test
    void aHelperChestsGolemBuildsWithTheMasterAndHelpsTakeTheScaffoldingDown() {
        BlockPos corner = new BlockPos(60, 0, 0);
        BuilderGolem golem = BuilderSites.site(corner, "shared.nbt", 6, 7);
        BuilderProject master = golem.getChest().builder();
        // The helper chest is at corner +2, 0, +4, two blocks from the master's chest at +2, 0,
        // +2. Only the master gets the 42 stone for the 6 by 7 wall.
        BuilderGolem helperGolem = BuilderSites.builder(corner.offset(2, 0, 4));
        BuilderProject helper = helperGolem.getChest().builder();
        master.addHelper(helper);
        master.materials.setItem(0, new ItemStack(STONE, 42));
        helper.gunpowder.setItem(0, new ItemStack(Items.GUNPOWDER));
        loadAndPlay(master);
        // The loop stops at placementDone, before the finish. At that point the helper golem's
        // non-empty placedPositions proves it placed blocks too, and takeDownProject returning the
        // master shows it has joined the master's scaffold removal.
        for (int i = 0; i < 3000 && !master.placementDone; i++)
            WorklingHost.tick(1);
        assertTrue(master.placementDone);
        assertFalse(helperGolem.buildGoal().placedPositions.isEmpty());
        assertSame(master, helper.takeDownProject());

        BuilderSites.runUntilFinished(master, 3000);
        assertEquals("finished", master.statusMsg);
        // After finishing, the scaffold sets of both projects must be empty.
        assertTrue(master.scaffolds.isEmpty() && helper.scaffolds.isEmpty());
        golem.discard();
        helperGolem.discard();
    }

    @Test
    void theWatchdogBringsBackAGolemCarriedAwayFromTheSite() {
        BuilderGolem golem = BuilderSites.site(new BlockPos(0, 0, 40), "carried.nbt", 8, 2);
        BuilderProject project = golem.getChest().builder();
        project.materials.setItem(0, new ItemStack(STONE, 16));
        loadAndPlay(project);
        // Waits for the first placement, up to 200 ticks, so the golem is carried off in the
        // middle of a build.
        for (int i = 0; i < 200 && project.placed == 0; i++)
            WorklingHost.tick(1);
        // 40, 20, 100 lies far from the site at 0 to 15, 40 to 55. The stone set under it gives
        // the golem ground to stand on.
        BlockPos away = new BlockPos(40, 20, 100);
        LEVEL.setBlock(away.below(), Blocks.STONE.defaultBlockState(), 3);
        golem.teleportTo(away.getX() + .5, away.getY(), away.getZ() + .5);

        // Waits up to 450 ticks for one rescue. The golem must then be within 1.5 blocks of its
        // chest top, so the rescue brought it back to the chest.
        for (int i = 0; i < 450 && golem.buildGoal().stuckRescues == 0; i++)
            WorklingHost.tick(1);
        assertEquals(1, golem.buildGoal().stuckRescues);
        assertTrue(golem.position().distanceTo(AndesiteGolem.chestTop(golem.getChestPos())) < 1.5, golem.position().toString());
        golem.discard();
    }

    @Test
    void atNightfallTheBuilderLeavesItsWorkAndRestsOnItsChest() {
        BuilderGolem golem = BuilderSites.site(new BlockPos(20, 0, 60), "night.nbt", 8, 2);
        golem.getChest().builder().materials.setItem(0, new ItemStack(STONE, 16));
        loadAndPlay(golem.getChest().builder());
        // Waits up to 200 ticks until the golem is working, so the rest cycle interrupts real
        // work.
        for (int i = 0; i < 200 && !golem.working; i++)
            WorklingHost.tick(1);
        assertTrue(golem.working);

        // After the rest cycle is forced on and 100 ticks pass, the golem must have stopped
        // working and stand exactly at its chest top; the positions are compared by equality.
        golem.restCycle().forceForTests(true);
        WorklingHost.tick(100);
        assertFalse(golem.working);
        assertEquals(AndesiteGolem.chestTop(golem.getChestPos()), golem.position());
        golem.discard();
    }

    @Test
    void leftAloneTheChestBuildsFromAfarWhileItsGolemWaitsOnIt() {
        BlockPos corner = new BlockPos(240, 0, 0);
        // The chest at 100, 0, 40 is 140 blocks along x from the site at 240, 0, 0. It gets a
        // one-block floor, and the blueprint is set directly, anchored at 246, 0, 6.
        BuilderSites.writeSchematic("far.nbt", 3, 2, 1, BuilderSites.wall(3, 2));
        BuilderSites.floor(corner, 16);
        BlockPos chestPos = new BlockPos(100, 0, 40);
        BuilderSites.floor(chestPos, 1);
        BuilderGolem golem = BuilderSites.builder(chestPos);
        BuilderProject project = golem.getChest().builder();
        project.materials.setItem(0, new ItemStack(STONE, 6));
        project.schematic.setItem(0, BuilderSites.blueprint("far.nbt", corner.offset(6, 0, 6)));
        loadAndPlay(project);
        WorklingHost.tick(2);
        // After loading, the project reports that it is building alone.
        assertTrue(project.alone);

        BuilderSites.runUntilFinished(project, 200);
        assertEquals("finished", project.statusMsg);
        // All 6 blocks of the 3 by 2 wall were placed alone. Corner +8, 1, +6 is schematic
        // position 2, 1, 0, the wall's last block. The golem still stands exactly on its chest.
        assertEquals(6, project.alonePlaced);
        assertTrue(LEVEL.getBlockState(corner.offset(8, 1, 6)).is(Blocks.STONE));
        assertEquals(AndesiteGolem.chestTop(chestPos), golem.position());
        golem.discard();
    }

    @Test
    void withoutMaterialTheBuildPausesTellsTheOwnerAndGoesOnOnceTheChestHasIt() {
        BuilderGolem golem = BuilderSites.site(new BlockPos(100, 0, -40), "short.nbt", 2, 1);
        BuilderProject project = golem.getChest().builder();
        // The 2 by 1 wall needs two stone and gets one, so the build must stop after one
        // placement.
        project.materials.setItem(0, new ItemStack(STONE, 1));
        // Messages are cleared so that the single expected message is the only one in the list.
        HOST.player.messages.clear();
        loadAndPlay(project);
        WorklingHost.tick(60);
        assertEquals("missingBlock", project.statusMsg);
        assertEquals(1, project.placed);
        assertTrue(project.missingItem.is(STONE));
        assertEquals(List.of(Component.translatable("workling.builder.message.missing")), HOST.player.messages);
        // No zombie spawns on the site while it waits.
        Zombie zombie = EntityTypes.ZOMBIE.create(LEVEL);
        // 106.5, -33.5 is corner +6.5, +6.5, inside the waiting site, and posting the position
        // check there must give FAIL.
        zombie.snapTo(106.5, 0, -33.5, 0, 0);
        assertEquals(MobSpawnEvent.PositionCheck.Result.FAIL,
            NeoForge.EVENT_BUS.post(new MobSpawnEvent.PositionCheck(zombie, LEVEL)).getResult());

        // The missing stone goes into the chest's main container, not into materials, and the
        // build still finishes, so a waiting project draws from the chest.
        golem.getChest().getContainer().addItem(new ItemStack(STONE, 1));
        BuilderSites.runUntilFinished(project, 200);
        assertEquals("finished", project.statusMsg);
        golem.discard();
    }

    @Test
    void withoutGunpowderTheBuildPausesUntilTheGolemHasSome() {
        BuilderGolem golem = BuilderSites.site(new BlockPos(100, 0, -80), "powder.nbt", 2, 1);
        BuilderProject project = golem.getChest().builder();
        project.materials.setItem(0, new ItemStack(STONE, 2));
        // Emptying the gunpowder slot that the builder fixture filled leaves the golem without
        // any.
        project.gunpowder.setItem(0, ItemStack.EMPTY);
        loadAndPlay(project);
        WorklingHost.tick(60);
        assertEquals("noGunpowder", project.statusMsg);
        assertEquals(0, project.placed);

        // Three gunpowder go into the chest's personal inventory rather than into the project's
        // gunpowder slot.
        golem.getChest().getPersonal().addItem(new ItemStack(Items.GUNPOWDER, 3));
        BuilderSites.runUntilFinished(project, 200);
        assertEquals("finished", project.statusMsg);
        // With two stone placed, the slot ends holding 2 of the 3 gunpowder and impulses is two
        // below shotsPerGunpowder. So one gunpowder was used and two of its shots were spent.
        assertEquals(BuilderProject.shotsPerGunpowder() - 2, project.impulses);
        assertEquals(2, project.gunpowder.getItem(0).getCount());
        golem.discard();
    }

    @Test
    void pausingHoldsTheBuildAndStoppingItSendsItsMaterialsHome() {
        BuilderGolem golem = BuilderSites.site(new BlockPos(60, 0, -80), "held.nbt", 2, 1);
        BuilderProject project = golem.getChest().builder();
        project.materials.setItem(0, new ItemStack(STONE, 5));
        loadAndPlay(project);
        // Pausing right after play means that no block is placed during the 60 ticks.
        project.pause();
        WorklingHost.tick(60);
        assertEquals("paused", project.statusMsg);
        assertEquals(0, project.placed);

        // Stopping and taking the blueprint away unloads the printer within 40 ticks and empties
        // materials, and all 5 stone are back in the chest's container.
        project.stop();
        project.schematic.setItem(0, ItemStack.EMPTY);
        WorklingHost.tick(40);
        assertEquals("stopped", project.statusMsg);
        assertFalse(project.printer.isLoaded());
        assertTrue(project.materials.isEmpty());
        assertEquals(5, count(golem.getChest().getContainer(), STONE));
        golem.discard();
    }

    @Test
    void aBookOrClipboardInTheListSlotBecomesTheWrittenMaterialList() {
        BuilderGolem golem = BuilderSites.site(new BlockPos(60, 0, -40), "listed.nbt", 2, 1);
        BuilderProject project = golem.getChest().builder();
        project.materials.setItem(0, new ItemStack(STONE, 1));
        // A plain book in slot 0 is written and moved to slot 1 within 30 ticks. Its page lists
        // stone as 1 held of the 2 the 2 by 1 wall needs.
        project.clipboard.setItem(0, new ItemStack(Items.BOOK));
        WorklingHost.tick(30);
        ItemStack book = project.clipboard.getItem(1);
        assertTrue(book.is(Items.WRITTEN_BOOK));
        assertEquals("block.minecraft.stone: 1 / 2\n",
            book.get(DataComponents.WRITTEN_BOOK_CONTENT).pages().get(0).raw().getString());
        assertTrue(project.clipboard.getItem(0).isEmpty());

        // A clipboard in the same slot ends up in the chest's container instead.
        project.clipboard.setItem(0, AllBlocks.CLIPBOARD.asStack());
        WorklingHost.tick(30);
        assertTrue(golem.getChest().getContainer().getItems().stream().anyMatch(AllBlocks.CLIPBOARD::isIn));
        golem.discard();
    }

    @Test
    void theChestKeepsItsBuildWhenSavedAndDropsItWhenBroken() {
        BuilderGolem golem = BuilderSites.site(new BlockPos(20, 0, -80), "kept.nbt", 2, 1);
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        BuilderProject project = chest.builder();
        // Axe damage 7, replace mode 1 and an inserted wrench are non-default values, so each one
        // shows whether saving carries it over.
        project.tools.getItem(BuilderProject.TOOL_AXE).setDamageValue(7);
        WorklingHost.tick(2);
        project.replaceMode = 1;
        chest.insert(AllItems.WRENCH.asStack());

        BlockPos copyPos = new BlockPos(20, 0, -60);
        LEVEL.setBlock(copyPos, AllBlocks.BUILDER_GOLEM_CHEST.getDefaultState(), 3);
        AndesiteGolemChestBlockEntity copy = (AndesiteGolemChestBlockEntity) LEVEL.getBlockEntity(copyPos);
        // The chest's saved data is loaded into a second chest at 20, 0, -60. The owner, golem id,
        // wrench, state, replace mode, blueprint anchor and axe damage must all match.
        copy.loadWithComponents(new net.minecraft.world.level.storage.ValueInput(chest.saveWithoutMetadata(LEVEL.registryAccess())));
        BuilderProject loaded = copy.builder();
        assertEquals(HOST.player.getUUID(), copy.getOwner());
        assertEquals(golem.getUUID(), copy.getGolemId());
        assertTrue(copy.getContainer().getItems().stream().anyMatch(AllItems.WRENCH::isIn));
        // The build was never played, and the loaded project is PAUSED.
        assertEquals(BuilderProject.State.PAUSED, loaded.state);
        assertEquals(1, loaded.replaceMode);
        assertEquals(project.schematic.getItem(0).get(AllDataComponents.SCHEMATIC_ANCHOR),
            loaded.schematic.getItem(0).get(AllDataComponents.SCHEMATIC_ANCHOR));
        assertEquals(7, loaded.tools.getItem(BuilderProject.TOOL_AXE).getDamageValue());

        LEVEL.removeBlock(copyPos, false);
        // Removing the copy must drop 6 item entities within one block of it, the blueprint among
        // them.
        List<ItemEntity> dropped = LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(copyPos).inflate(1));
        assertEquals(6, dropped.size());
        assertTrue(dropped.stream().anyMatch(e -> e.getItem().is(AllItems.SCHEMATIC.get())));
        golem.discard();
    }
}
