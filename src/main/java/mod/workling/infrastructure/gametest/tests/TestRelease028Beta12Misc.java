/*
 * Regression game tests for lumberjack golems in the Nether, for legacy slab entries in schematic
 * palettes, for frogport addresses typed at a stock ticker, and for the beehive goggles' bee
 * count. Most tests collect failure messages in a list and pass it to finish, which fails the test
 * or marks it successful. The three tests that need a working golem put their check and their
 * cleanup inside succeedWhen and have longer timeouts. The helpers lumberjack and chest build a
 * golem tied to its chest and reach that chest again later. clearNether returns the floor to stone
 * when a test ends.
 */
package mod.workling.infrastructure.gametest.tests;

import java.util.ArrayList;
import java.util.List;

import mod.workling.AllBlockEntityTypes;
import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemWorkGoal;
import mod.workling.content.equipment.andesiteGolem.LumberjackGolem;
import mod.workling.content.equipment.andesiteGolem.LumberjackNetherFungusGoal;
import mod.workling.content.equipment.goggles.BeehiveGoggles;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemRoads;
import mod.workling.content.logistics.packagePort.frogport.FrogportBlockEntity;
import mod.workling.content.logistics.packagerLink.LogisticallyLinkedBehaviour;
import mod.workling.content.logistics.stockTicker.PackageOrderWithCrafts;
import mod.workling.content.logistics.stockTicker.StockKeeperLinks;
import mod.workling.content.logistics.stockTicker.StockTickerBlockEntity;
import mod.workling.content.schematics.LegacySchematicStates;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Lumberjack golems in the Nether, fixing legacy slab states, remembering a typed frogport address
 * and reading a beehive — one rule per test.
 */
@GameTestGroup(path = "regressions")
public class TestRelease028Beta12Misc {

    /**
     * Work radius that lumberjack gives every golem it builds, through workRadiusForTests.
     */
    private static final int GOLEM_RADIUS = 4;

    /**
     * An empty list marks the test successful. Otherwise the test fails with the total count and
     * at most the first 15 messages joined by "; ". For example, 20 problems give "20 problems: "
     * followed by 15 messages.
     */
    private static void finish(WorklingGameTestHelper helper, List<String> problems) {
        if (!problems.isEmpty()) {
            helper.fail(problems.size() + " problems: " + String.join("; ",
                problems.subList(0, Math.min(15, problems.size()))));
        } else {
            helper.succeed();
        }
    }

    /**
     * Places a lumberjack chest at home and puts an andesite axe in its personal storage. If
     * boneMeal is positive, that many bone meal go in as well. Then it spawns the golem one block
     * above the chest and links the two both ways.
     */
    private static LumberjackGolem lumberjack(WorklingGameTestHelper helper, BlockPos home, int boneMeal) {
        helper.setBlock(home, AllBlocks.LUMBERJACK_GOLEM_CHEST.getDefaultState());
        // The block entity is requested as a plain BlockEntity and cast, because the chest type is
        // needed for insertPersonal and linkGolem.
        var chest = (AndesiteGolemChestBlockEntity) helper.getBlockEntity(home, net.minecraft.world.level.block.entity.BlockEntity.class);
        chest.insertPersonal(new net.minecraft.world.item.ItemStack(AllItems.ANDESITE_AXE.get()));
        if (boneMeal > 0) {
            chest.insertPersonal(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.BONE_MEAL, boneMeal));
        }
        var golem = helper.spawn(AllEntityTypes.LUMBERJACK_GOLEM.get(), home.above(), EntitySpawnReason.TRIGGERED);
        // The golem stores the chest by absolute position, while the helper works in positions
        // relative to the test structure.
        golem.setChest(helper.absolutePos(home));
        chest.linkGolem(golem.getUUID());
        golem.workRadiusForTests(GOLEM_RADIUS);
        return golem;
    }

    /**
     * Only crimson and warped fungus count. Nether roots and sprouts do not, so the "left
     * standing" checks ignore them.
     */
    private static boolean isFungus(BlockState state) {
        return state.is(Blocks.CRIMSON_FUNGUS) || state.is(Blocks.WARPED_FUNGUS);
    }

    /** Clears nether growth above the floor and resets the floor to stone. */
    private static void clearNether(WorklingGameTestHelper helper, int size) {
        // Scans every column from 0 to size in x and z, over y 1 to 12. Listed nether growth is
        // replaced with air and other blocks are left alone.
        for (int x = 0; x <= size; x++)
            for (int z = 0; z <= size; z++) {
                for (int y = 1; y <= 12; y++) {
                    BlockState above = helper.getBlockState(new BlockPos(x, y, z));
                    if (isFungus(above) || above.is(BlockTags.NYLIUM) || above.is(Blocks.CRIMSON_ROOTS)
                        || above.is(Blocks.WARPED_ROOTS) || above.is(Blocks.NETHER_SPROUTS)
                        || above.is(Blocks.CRIMSON_STEM) || above.is(Blocks.WARPED_STEM)
                        || above.is(Blocks.NETHER_WART_BLOCK) || above.is(Blocks.WARPED_WART_BLOCK)
                        || above.is(Blocks.SHROOMLIGHT) || above.is(Blocks.WEEPING_VINES)
                        || above.is(Blocks.WEEPING_VINES_PLANT) || above.is(Blocks.TWISTING_VINES)
                        || above.is(Blocks.TWISTING_VINES_PLANT))
                        helper.setBlock(new BlockPos(x, y, z), Blocks.AIR);
                }
                // Each floor block is set to stone after its column is scanned, so nylium laid by
                // a test is removed too.
                helper.setBlock(new BlockPos(x, 0, z), Blocks.STONE);
            }
    }

    /**
     * Reads the chest again at test time, so checks inside succeedWhen see the current bone meal
     * count.
     */
    private static AndesiteGolemChestBlockEntity chest(WorklingGameTestHelper helper, BlockPos home) {
        return (AndesiteGolemChestBlockEntity) helper.getBlockEntity(home,
            net.minecraft.world.level.block.entity.BlockEntity.class);
    }

    /** In the Nether the lumberjack does not rest at night and runs the fungi on a timer. */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void lumberjackNetherRules(WorklingGameTestHelper helper) {
        // The golem's home is (1,1,1) and it gets no bone meal; this test only queries rules and
        // the timer.
        List<String> problems = new ArrayList<>();
        var golem = lumberjack(helper, new BlockPos(1, 1, 1), 0);

        // The Nether is forced before netherRules is asked, and the rest cycle is forced on. As a
        // result, shouldRestAtNight is checked in the night state.
        golem.forceNetherForTests(true);
        golem.restCycle().forceForTests(true);
        if (!golem.netherRules()) problems.add("no Nether rules");
        if (golem.shouldRestAtNight()) problems.add("rests at night in the Nether");

        // fungusForGround must swap a fungus to the colour of the nylium under it: warped on
        // crimson gives crimson, and crimson on warped gives warped. Any other item, such as an
        // oak sapling, comes back unchanged.
        if (AndesiteGolemWorkGoal.fungusForGround(Items.WARPED_FUNGUS, Blocks.CRIMSON_NYLIUM.defaultBlockState()) != Items.CRIMSON_FUNGUS
            || AndesiteGolemWorkGoal.fungusForGround(Items.CRIMSON_FUNGUS, Blocks.WARPED_NYLIUM.defaultBlockState()) != Items.WARPED_FUNGUS
            || AndesiteGolemWorkGoal.fungusForGround(Items.OAK_SAPLING, Blocks.WARPED_NYLIUM.defaultBlockState()) != Items.OAK_SAPLING)
            problems.add("fungus not by the nylium's colour");
        // Checked in both directions: crimson on warped nylium must not fit, and warped on warped
        // nylium must fit.
        if (AndesiteGolemWorkGoal.fungusFitsGround(new net.minecraft.world.item.ItemStack(Items.CRIMSON_FUNGUS), Blocks.WARPED_NYLIUM.defaultBlockState())
            || !AndesiteGolemWorkGoal.fungusFitsGround(new net.minecraft.world.item.ItemStack(Items.WARPED_FUNGUS), Blocks.WARPED_NYLIUM.defaultBlockState()))
            problems.add("a fungus fits nylium of the other colour");

        // the timer: 6000 ticks first, then 3 rounds of bone meal, then 6000 again
        long now = helper.getLevel().getGameTime();
        // Right after spawning, no run is due, and the next one is exactly now + 6000.
        if (golem.fungusRunDue(now) || golem.nextFungusRun() != now + 6000)
            problems.add("first run not 6000 ticks away: " + (golem.nextFungusRun() - now));
        // Two finished rounds at the same tick must count as 2, without rescheduling.
        golem.fungusRoundDone(now);
        golem.fungusRoundDone(now);
        if (golem.fungusRounds() != 2) problems.add("rounds " + golem.fungusRounds());
        // The third round, at now + 10, must reset the count to 0 and schedule the next run from
        // that round's time: now + 10 + 6000 = now + 6010, not now + 6000.
        golem.fungusRoundDone(now + 10);
        if (golem.fungusRounds() != 0 || golem.nextFungusRun() != now + 10 + 6000)
            problems.add("after 3 rounds the next run is not 6000 ticks away");

        // Discarded so the golem does not outlive the test.
        golem.discard();
        finish(helper, problems);
    }

    /** Bone meal on the nylium picks up the fungi it sprouted. */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void nyliumBonemealPicksFungi(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ServerLevel level = helper.getLevel();
        // Lays a 13 by 13 checkerboard by the parity of x + z: (0,0) is crimson and (1,0) is
        // warped. Every spot has both colours of nylium next to it.
        for (int x = 0; x <= 12; x++)
            for (int z = 0; z <= 12; z++)
                helper.setBlock(new BlockPos(x, 0, z), (x + z) % 2 == 0 ? Blocks.CRIMSON_NYLIUM : Blocks.WARPED_NYLIUM);
        // a fungus that was already standing: must not be picked
        BlockPos old = new BlockPos(6, 1, 7);
        // Placed at (6,1,7), right beside the bone meal target at (6,0,6).
        helper.setBlock(old, Blocks.CRIMSON_FUNGUS);

        int picked = 0;
        // Sprouting is random, so up to 30 bone meals are tried, stopping at the first attempt
        // that picks anything.
        for (int i = 0; i < 30 && picked == 0; i++) {
            // Each attempt clears the layer above the inner 11 by 11 area except the old fungus.
            // Only growth from this attempt can then be found.
            for (int x = 1; x <= 11; x++)
                for (int z = 1; z <= 11; z++)
                    if (!new BlockPos(x, 1, z).equals(old)) helper.setBlock(new BlockPos(x, 1, z), Blocks.AIR);
            // bonemealAndPick takes an absolute position and returns the stacks it picked. Every
            // stack must be a fungus, and their counts are added up.
            for (var stack : LumberjackNetherFungusGoal.bonemealAndPick(level, helper.absolutePos(new BlockPos(6, 0, 6)))) {
                if (!stack.is(Items.CRIMSON_FUNGUS) && !stack.is(Items.WARPED_FUNGUS))
                    problems.add("picked " + stack);
                picked += stack.getCount();
            }
        }
        if (picked == 0) problems.add("no fungus sprouted in 30 bone meals");
        // Whatever was picked, the fungus that stood there beforehand must still be in place.
        if (!helper.getBlockState(old).is(Blocks.CRIMSON_FUNGUS)) problems.add("the fungus standing there before was picked");
        // nothing we sprouted is left standing
        for (int x = 1; x <= 11; x++)
            for (int z = 1; z <= 11; z++) {
                // The same inner 1 to 11 square is checked, skipping the old fungus.
                BlockPos p = new BlockPos(x, 1, z);
                if (!p.equals(old) && isFungus(helper.getBlockState(p)))
                    problems.add("a sprouted fungus left standing at " + p.toShortString());
            }
        // Size 12 covers the whole 0 to 12 checkerboard.
        clearNether(helper, 12);
        finish(helper, problems);
    }

    /** At nether night the lumberjack uses bone meal on a fungus. */
    @GameTest(template = "empty_platform", timeoutTicks = 400)
    public static void lumberjackBonemealsFungusAtNetherNight(WorklingGameTestHelper helper) {
        // A 7 by 7 crimson floor with a single fungus at (5,1,5).
        for (int x = 0; x <= 6; x++)
            for (int z = 0; z <= 6; z++) helper.setBlock(new BlockPos(x, 0, z), Blocks.CRIMSON_NYLIUM);
        BlockPos home = new BlockPos(3, 1, 3);
        BlockPos fungus = new BlockPos(5, 1, 5);
        helper.setBlock(fungus, Blocks.CRIMSON_FUNGUS);

        // Sixteen bone meal. The check below passes once the chest holds fewer than that.
        var golem = lumberjack(helper, home, 16);
        golem.forceNetherForTests(true);
        golem.restCycle().forceForTests(true);
        // Three uses are recorded in advance, so the golem starts with bonemealUsesToday already
        // at three.
        for (int i = 0; i < 3; i++) golem.recordBonemealUse();

        helper.succeedWhen(() -> {
            // The check fails while all 16 bone meal are still in the chest. The message includes
            // the golem's use count for the day.
            if (chest(helper, home).personalCount(Items.BONE_MEAL) >= 16)
                helper.fail("no bone meal used on the fungus at night (uses today " + golem.bonemealUsesToday() + ")");
            // Cleanup removes the golem and resets the 0 to 6 floor.
            golem.discard();
            clearNether(helper, 6);
        });
    }

    /** A due fungus run: the lumberjack bone meals the nylium and picks what sprouts. */
    @GameTest(template = "empty_platform", timeoutTicks = 2400)
    public static void lumberjackNetherFungusRun(WorklingGameTestHelper helper) {
        // A bare 7 by 7 warped floor; no fungus is placed.
        for (int x = 0; x <= 6; x++)
            for (int z = 0; z <= 6; z++) helper.setBlock(new BlockPos(x, 0, z), Blocks.WARPED_NYLIUM);
        BlockPos home = new BlockPos(3, 1, 3);
        // Eight bone meal, which leaves room for the three rounds counted below.
        var golem = lumberjack(helper, home, 8);
        golem.forceNetherForTests(true);
        // The rest cycle is forced off, the opposite of the night test.
        golem.restCycle().forceForTests(false);
        // a run that is already due but finds the floor bare
        golem.fungusRunDueForTests();
        // The run counts as finished only when the next run has moved past the current tick.
        helper.succeedWhen(() -> {
            long now = helper.getLevel().getGameTime();
            if (golem.nextFungusRun() <= now) helper.fail("run not done yet, rounds " + golem.fungusRounds());
            // An upper bound of now + 6000 means the next run was scheduled from the end of this
            // run.
            if (golem.nextFungusRun() > now + 6000)
                helper.fail("next run too far: " + (golem.nextFungusRun() - now));
            // Bone meal used is 8 minus what is left in personal storage. At least 3 must be used,
            // one per round.
            int used = 8 - chest(helper, home).personalCount(Items.BONE_MEAL);
            if (used < 3) helper.fail("bone meal used " + used);
            // Whatever sprouted must have been picked, so no fungus may remain on the y = 1 layer.
            for (int x = 0; x <= 6; x++)
                for (int z = 0; z <= 6; z++)
                    if (isFungus(helper.getBlockState(new BlockPos(x, 1, z))))
                        helper.fail("a sprouted fungus left at " + x + "," + z);
            golem.discard();
            clearNether(helper, 6);
        });
    }

    /** Legacy "half" slab entries read back as bottom slabs of a paved road. */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void legacyHalfIronRoadSlab(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        // The block registry lookup that NbtUtils.readBlockState needs to turn palette entries
        // into states.
        var blocks = helper.getLevel().holderLookup(net.minecraft.core.registries.Registries.BLOCK);
        var structure = new net.minecraft.nbt.CompoundTag();
        var palette = new net.minecraft.nbt.ListTag();
        // Builds two palette entries with type "half", plus facing and waterlogged properties.
        // Each has an "id" and a "properties" compound.
        for (String id : List.of("workling:industrial_iron_road_slab", "workling:weathered_iron_road_slab")) {
            var entry = new net.minecraft.nbt.CompoundTag();
            entry.putString("id", id);
            var properties = new net.minecraft.nbt.CompoundTag();
            properties.putString("facing", "south");
            properties.putString("type", "half");
            properties.putString("waterlogged", "false");
            entry.put("properties", properties);
            palette.add(entry);
        }
        // the top piece: a vanilla slab state, untouched
        var top = new net.minecraft.nbt.CompoundTag();
        // This entry has only type "top", so fix must leave it alone.
        top.putString("id", "workling:industrial_iron_road_slab");
        var topProps = new net.minecraft.nbt.CompoundTag();
        topProps.putString("type", "top");
        top.put("properties", topProps);
        palette.add(top);
        structure.put("palette", palette);

        // fix returns how many palette entries it changed. Expected: 2, the two "half" entries.
        int fixed = LegacySchematicStates.fix(blocks, structure);
        if (fixed != 2) problems.add(fixed + " entries fixed");
        for (int i = 0; i < 3; i++) {
            // Entries 0 and 1 must read back as bottom slabs and entry 2 as a top slab. All three
            // must carry the paved road tag.
            BlockState state = NbtUtils.readBlockState(blocks, structure.getListOrEmpty("palette").getCompoundOrEmpty(i));
            var wanted = i < 2 ? net.minecraft.world.level.block.state.properties.SlabType.BOTTOM
                : net.minecraft.world.level.block.state.properties.SlabType.TOP;
            if (!(state.getBlock() instanceof net.minecraft.world.level.block.SlabBlock) || state.getValue(net.minecraft.world.level.block.SlabBlock.TYPE) != wanted)
                problems.add("entry " + i + " read as " + state);
            if (!state.is(RedstoneGolemRoads.PAVED))
                problems.add("entry " + i + " is no paved road: " + state);
        }
        finish(helper, problems);
    }

    /** A typed address is remembered without naming the frogport, and drops as a name tag when it breaks. */
    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void adminFrogportTypedNameDropsTag(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ServerLevel level = helper.getLevel();
        // The ticker and frogport are placed side by side, at (2,1,2) and (3,1,2).
        BlockPos ticker = new BlockPos(2, 1, 2);
        BlockPos frog = new BlockPos(3, 1, 2);
        helper.setBlock(ticker, AllBlocks.STOCK_TICKER.getDefaultState());
        helper.setBlock(frog, AllBlocks.PACKAGE_FROGPORT.getDefaultState());
        StockTickerBlockEntity stbe = helper.getBlockEntity(AllBlockEntityTypes.STOCK_TICKER.get(), ticker);
        // link returns a result key, and "stock_keeper.link_done" marks a successful link. Any
        // other key is recorded as a problem.
        String link = StockKeeperLinks.link(level, helper.absolutePos(ticker), helper.absolutePos(frog));
        if (!link.equals("stock_keeper.link_done")) problems.add("link: " + link);

        // the typed address: remembered for the next panel
        stbe.requestFrom(helper.absolutePos(frog), LogisticallyLinkedBehaviour.RequestType.PLAYER,
            PackageOrderWithCrafts.empty(), "Oficina");
        // addressFor returns the address stored for that frogport's absolute position.
        if (!"Oficina".equals(stbe.addressFor(helper.absolutePos(frog))))
            problems.add("address not remembered: " + stbe.addressFor(helper.absolutePos(frog)));
        // the typed address does not name the frogport
        if (((FrogportBlockEntity) helper.getBlockEntity(frog, net.minecraft.world.level.block.entity.BlockEntity.class)).adminName() != null)
            problems.add("named by the typed address");

        // breaking the frogport drops the address as a name tag
        level.destroyBlock(helper.absolutePos(frog), true);
        // Collects item entities in a box around the structure origin, grown by 8 blocks in each
        // direction, which covers the frogport's drop.
        List<net.minecraft.world.entity.item.ItemEntity> drops = level.getEntitiesOfClass(
            net.minecraft.world.entity.item.ItemEntity.class,
            new net.minecraft.world.phys.AABB(helper.absolutePos(BlockPos.ZERO)).inflate(8));
        // The name tag must carry a custom name equal to the typed address.
        boolean tag = drops.stream().anyMatch(e -> e.getItem().is(Items.NAME_TAG)
            && e.getItem().has(net.minecraft.core.component.DataComponents.CUSTOM_NAME)
            && e.getItem().getHoverName().getString().equals("Oficina"));
        // Once the frogport is gone, addressFor must return an empty string.
        if (!tag) problems.add("no name tag \"Oficina\"");
        // and the ticker forgot it: the receiving frog is gone, its address with it
        if (!stbe.addressFor(helper.absolutePos(frog)).isEmpty())
            problems.add("the ticker still remembers " + stbe.addressFor(helper.absolutePos(frog)));

        // Drops are discarded so they do not stay in the level after the test.
        drops.forEach(net.minecraft.world.entity.Entity::discard);
        finish(helper, problems);
    }

    /** The bee count is asked for when never asked before, not every tick, and reads the hive's occupants. */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void beehiveCountReadable(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        // With the neverAsked value, shouldAsk must answer yes at 0, at 100 and at a large game
        // time.
        for (long now : new long[] { 0, 100, 9_600_000 })
            if (!BeehiveGoggles.shouldAsk(now, BeehiveGoggles.neverAsked())) problems.add("never asked at " + now);
        // A question asked at tick 100 must not be repeated 5 ticks later, at 105.
        if (BeehiveGoggles.shouldAsk(105, 100)) problems.add("asks every tick");

        BlockPos hive = new BlockPos(1, 1, 1);
        helper.setBlock(hive, Blocks.BEEHIVE);
        var level = helper.getLevel();
        // A freshly placed hive must read 0.
        if (BeehiveGoggles.beesAt(level, helper.absolutePos(hive)) != 0)
            problems.add("empty hive reads " + BeehiveGoggles.beesAt(level, helper.absolutePos(hive)));
        var be = (net.minecraft.world.level.block.entity.BeehiveBlockEntity) helper.getBlockEntity(hive,
            net.minecraft.world.level.block.entity.BlockEntity.class);
        // Two occupants are stored straight into the hive's block entity, so beesAt must read
        // exactly 2.
        be.storeBee(net.minecraft.world.level.block.entity.BeehiveBlockEntity.Occupant.create(0));
        be.storeBee(net.minecraft.world.level.block.entity.BeehiveBlockEntity.Occupant.create(0));
        if (BeehiveGoggles.beesAt(level, helper.absolutePos(hive)) != 2)
            problems.add("two bees read " + BeehiveGoggles.beesAt(level, helper.absolutePos(hive)));
        finish(helper, problems);
    }
}
