/*
 * Runs lumberjack golems in the host's level: lumberjack sets a chest and its linked golem through
 * GolemFixtures, the server is ticked, and the tests check where the golem is and what ends up in
 * the chest and in the world. Each test builds its own ground at its own coordinates, gives the
 * chest an axe and often bone meal with insertPersonal, and discards the golem at the end. The
 * last test checks the saved list of owed replants without ticking the level.
 */
package mod.workling.content.equipment.andesiteGolem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.WorklingHost;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.ModLauncher;

import org.junit.jupiter.api.Test;

class LumberjackGolemTest {

    private static final ModLauncher HOST = WorklingHost.get();
    private static final ServerLevel LEVEL = HOST.level;

    private static LumberjackGolem lumberjack(BlockPos chestPos) {
        return GolemFixtures.golemOnChest(AllEntityTypes.LUMBERJACK_GOLEM.get(), AllBlocks.LUMBERJACK_GOLEM_CHEST, chestPos);
    }

    @Test
    void withoutItsAxeTheLumberjackGoesHomeToRestAndByDayItStaysAtWork() {
        // The golem is later put five blocks east of the chest top, and being within 1.5 blocks of
        // it after 30 ticks counts as having gone home.
        BlockPos chest = new BlockPos(40, 0, 40);
        WorklingHost.fill(LEVEL, new BlockPos(38, -1, 38), new BlockPos(47, -1, 42), Blocks.STONE.defaultBlockState());
        LumberjackGolem golem = lumberjack(chest);
        // Repeats the fixture's day setting, so the first phase tests only the missing axe and not
        // the night.
        golem.restCycle().forceForTests(false);
        golem.snapTo(45.5, 1, 40.5, 0, 0);
        WorklingHost.tick(30);
        assertTrue(golem.position().distanceTo(AndesiteGolem.chestTop(chest)) <= 1.5, "no axe: home to rest");

        golem.getChest().insertPersonal(new ItemStack(AllItems.ANDESITE_AXE.get()));
        golem.snapTo(45.5, 1, 40.5, 0, 0);
        WorklingHost.tick(30);
        // Exact equality: with its axe and by day the golem does not move at all in 30 ticks.
        assertEquals(new Vec3(45.5, 1, 40.5), golem.position(), "axe at hand by day: no rest");

        // Forcing the rest cycle on sends the golem home even though it has its axe.
        golem.restCycle().forceForTests(true);
        WorklingHost.tick(30);
        assertTrue(golem.position().distanceTo(AndesiteGolem.chestTop(chest)) <= 1.5, "at night: home to rest");
        golem.discard();
    }

    @Test
    void aDueNetherFungusRunBonemealsTheNyliumThreeTimesAndStoresTheFungi() {
        // Nylium covers a 7 by 7 square at y 0, and the chest stands on its centre.
        WorklingHost.fill(LEVEL, new BlockPos(60, 0, 60), new BlockPos(66, 0, 66), Blocks.WARPED_NYLIUM.defaultBlockState());
        BlockPos chestPos = new BlockPos(63, 1, 63);
        LumberjackGolem golem = lumberjack(chestPos);
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        chest.insertPersonal(new ItemStack(AllItems.ANDESITE_AXE.get()));
        chest.insertPersonal(new ItemStack(Items.BONE_MEAL, 8));
        golem.forceNetherForTests(true);
        // A work radius of 3 from the chest at 63 reaches 60 to 66, the whole nylium square.
        golem.workRadiusForTests(3);
        golem.fungusRunDueForTests();

        WorklingHost.tick(200);
        long now = LEVEL.getGameTime();
        // After the run, the next one is scheduled later than now and no more than 6000 ticks
        // ahead.
        assertTrue(golem.nextFungusRun() > now && golem.nextFungusRun() <= now + 6000, "run not rescheduled");
        assertEquals(0, golem.fungusRounds());
        // Eight bone meal down to five means three were used, one a round; at the message's eight
        // fungi a round, three rounds give the 24 warped fungi in the first slot.
        assertEquals(5, chest.personalCount(Items.BONE_MEAL));
        assertEquals(24, chest.getContainer().getItem(0).getCount(), "8 fungi a round, stored in the chest");
        assertTrue(chest.getContainer().getItem(0).is(Items.WARPED_FUNGUS));
        // The layer above the nylium, y 1, must hold no fungus, so none grown by the bone meal is
        // left unharvested.
        for (BlockPos top : BlockPos.betweenClosed(new BlockPos(60, 1, 60), new BlockPos(66, 1, 66)))
            assertTrue(!AndesiteGolemWorkGoal.isNetherFungus(LEVEL.getBlockState(top)), "a sprouted fungus left standing");
        golem.discard();
    }

    @Test
    void aLoadThatFindsTheChestFullIsSetDownAndTheLumberjackGoesBackToWork() {
        // The trunk is four blocks east of the chest, and the stone floor reaches from two blocks
        // beyond the chest to two beyond the trunk.
        BlockPos chestPos = new BlockPos(120, 0, 40), trunk = chestPos.east(4);
        WorklingHost.fill(LEVEL, chestPos.offset(-2, -1, -2), trunk.offset(2, -1, 2), Blocks.STONE.defaultBlockState());
        // Three oak logs from y 0 to 2, under a 3 by 3 layer of leaves at y 3.
        WorklingHost.fill(LEVEL, trunk, trunk.above(2), Blocks.OAK_LOG.defaultBlockState());
        WorklingHost.fill(LEVEL, trunk.offset(-1, 3, -1), trunk.offset(1, 3, 1), Blocks.OAK_LEAVES.defaultBlockState());
        LumberjackGolem golem = lumberjack(chestPos);
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        chest.insertPersonal(new ItemStack(AllItems.ANDESITE_AXE.get()));
        // Every slot of the chest's container gets 64 stone, so the five logs the golem carries
        // cannot be stored.
        for (int slot = 0; slot < chest.getContainer().getContainerSize(); slot++)
            chest.getContainer().setItem(slot, new ItemStack(Blocks.STONE, 64));
        golem.carry(new ItemStack(Blocks.OAK_LOG, 5));

        // Ticks until the bottom log is gone or 200 ticks pass; a felled tree shows the golem did
        // not stay stuck holding its load.
        for (int i = 0; i < 200 && !LEVEL.getBlockState(trunk).isAir(); i++)
            WorklingHost.tick(1);
        assertTrue(LEVEL.getBlockState(trunk).isAir(), "the tree still stands");
        golem.discard();
        // Item entities within 8 blocks of the chest are discarded so no drops stay in the level.
        LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(chestPos).inflate(8)).forEach(ItemEntity::discard);
    }

    @Test
    void theLumberjackSpendsItsBoneMealOnASaplingBesideItsChestTillItIsATree() {
        WorklingHost.fill(LEVEL, new BlockPos(100, -1, 100), new BlockPos(106, -1, 106), Blocks.STONE.defaultBlockState());
        // The sapling is two blocks east of the chest at 102, 0, 102, on dirt set into the stone
        // floor.
        BlockPos sapling = new BlockPos(104, 0, 102);
        LEVEL.setBlock(sapling.below(), Blocks.DIRT.defaultBlockState(), 3);
        LEVEL.setBlock(sapling, Blocks.OAK_SAPLING.defaultBlockState(), 3);
        LumberjackGolem golem = lumberjack(new BlockPos(102, 0, 102));
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        chest.insertPersonal(new ItemStack(AllItems.ANDESITE_AXE.get()));
        chest.insertPersonal(new ItemStack(Items.BONE_MEAL, 2));

        // Ticks until both bone meal are used or 200 ticks pass.
        for (int i = 0; i < 200 && chest.personalCount(Items.BONE_MEAL) > 0; i++)
            WorklingHost.tick(1);
        assertEquals(0, chest.personalCount(Items.BONE_MEAL));
        // The sapling's position now holds the bottom of a trunk, and WorkerTreeFelling finds
        // leaves on the tree.
        assertTrue(WorkerTreeFelling.isTrunkBottom(LEVEL, sapling));
        assertFalse(WorkerTreeFelling.find(LEVEL, sapling).tree().getLeaves().isEmpty());
        golem.discard();
    }

    @Test
    void withItsAxeTheLumberjackGoesRoundAWallFellsATreeBringsTheLogsHomeOwesThe2x2ReplantAndClearsAVine() {
        WorklingHost.fill(LEVEL, new BlockPos(80, -1, 80), new BlockPos(90, -1, 90), Blocks.STONE.defaultBlockState());
        // A 2 by 2 oak trunk three logs tall at x 86 to 87 and z 84 to 85, under a 4 by 4 layer of
        // leaves: 12 logs in all.
        BlockPos corner = new BlockPos(86, 0, 84);
        WorklingHost.fill(LEVEL, corner, corner.offset(1, 2, 1), Blocks.OAK_LOG.defaultBlockState());
        WorklingHost.fill(LEVEL, corner.offset(-1, 3, -1), corner.offset(2, 3, 2), Blocks.OAK_LEAVES.defaultBlockState());
        // A two-high stone wall along x 84 from z 80 to 88 stands between the chest at x 82 and
        // the tree, and the floor runs on to z 90, so the golem has to walk round the wall's end.
        WorklingHost.fill(LEVEL, new BlockPos(84, 0, 80), new BlockPos(84, 1, 88), Blocks.STONE.defaultBlockState());
        BlockPos vine = new BlockPos(81, 0, 84);
        // The vine is on the chest's side of the wall, at x 81.
        LEVEL.setBlock(vine, Blocks.VINE.defaultBlockState(), 3);
        LumberjackGolem golem = lumberjack(new BlockPos(82, 0, 82));
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        chest.insertPersonal(new ItemStack(AllItems.ANDESITE_AXE.get()));

        // On each of 400 ticks the golem's block must have no collision shape, so it never stands
        // inside the wall or a log.
        for (int i = 0; i < 400; i++) {
            WorklingHost.tick(1);
            assertTrue(LEVEL.getBlockState(golem.blockPosition()).getCollisionShape(LEVEL, golem.blockPosition()).isEmpty(),
                "walked into a block at " + golem.blockPosition());
        }
        // Every block of the trunk and the leaves straight over it, y 0 to 3, must be air.
        for (BlockPos pos : BlockPos.betweenClosed(corner, corner.offset(1, 3, 1)))
            assertTrue(LEVEL.getBlockState(pos).isAir(), pos.toString());
        // 2 by 2 by 3 gives the 12 logs stored.
        assertEquals(12, chest.countStored(s -> s.is(Blocks.OAK_LOG.asItem())));
        // The axe has taken one point of damage after felling the 12 logs and clearing the vine.
        assertEquals(1, chest.getTool().getItem(0).getDamageValue());
        assertTrue(golem.getCarried().isEmpty());
        assertTrue(LEVEL.getBlockState(vine).isAir() && chest.countStored(s -> s.is(Blocks.VINE.asItem())) == 0, "vine cleared, dropping nothing");
        // Only one replant is owed for the whole 2 by 2, at its corner, with an oak sapling.
        assertEquals(List.of(new LumberjackGolem.PendingReplant(corner, BuiltInRegistries.ITEM.getKey(Blocks.OAK_SAPLING.asItem()))),
            golem.pendingReplants());
        golem.discard();
    }

    @Test
    void owedReplantsSurviveASaveAndOlderSavesSkipThem() {
        LumberjackGolem golem = AllEntityTypes.LUMBERJACK_GOLEM.get().create(LEVEL);
        golem.rememberReplant(new BlockPos(1, 2, 3), Items.WARPED_FUNGUS);
        // A second replant at the same position is ignored: the warped fungus stays, and the list
        // holds two entries.
        golem.rememberReplant(new BlockPos(1, 2, 3), Items.CRIMSON_FUNGUS);
        golem.rememberReplant(new BlockPos(5, 2, 3), Items.CRIMSON_FUNGUS);
        // DISCARDING drops any problems found while saving, and the registry access lets item ids
        // be written.
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, LEVEL.registryAccess());
        golem.saveWithoutId(out);

        LumberjackGolem loaded = AllEntityTypes.LUMBERJACK_GOLEM.get().create(LEVEL);
        loaded.load(TagValueInput.create(ProblemReporter.DISCARDING, LEVEL.registryAccess(), out.buildResult()));
        assertEquals(List.of(new LumberjackGolem.PendingReplant(new BlockPos(1, 2, 3), BuiltInRegistries.ITEM.getKey(Items.WARPED_FUNGUS)),
            new LumberjackGolem.PendingReplant(new BlockPos(5, 2, 3), BuiltInRegistries.ITEM.getKey(Items.CRIMSON_FUNGUS))),
            loaded.pendingReplants());

        // Marked with version 1, the saved data is loaded into the same golem again and the owed
        // replants are skipped; the list ends empty, so a load replaces what was there rather than
        // adding to it.
        out.buildResult().putInt("PendingReplantsVersion", 1);
        loaded.load(TagValueInput.create(ProblemReporter.DISCARDING, LEVEL.registryAccess(), out.buildResult()));
        assertTrue(loaded.pendingReplants().isEmpty());
    }
}
