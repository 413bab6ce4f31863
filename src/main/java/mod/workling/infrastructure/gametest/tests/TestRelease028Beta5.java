/*
 * Game-test regression checks for the experience reactor, the schematic printer's scaffolding,
 * glass panes on fluid pipes, the pipe nozzle and the fan nozzle recipe. Each test gathers failure
 * messages in a shared list, sometimes across several runAfterDelay callbacks, and calls finish
 * once at its last step to fail with all of them or succeed. Reactor tests that place a reactor
 * first register a random owner in ReactorRegistry.TEST_ONLINE and remove it at the end. Model,
 * language and recipe checks read bundled JSON resources through json(), and a null result counts
 * as a problem.
 */
package mod.workling.infrastructure.gametest.tests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mod.workling.AllBlocks;
import mod.workling.content.experienceReactor.ExperienceReactorBlock;
import mod.workling.content.experienceReactor.ExperienceReactorBlockEntity;
import mod.workling.content.experienceReactor.ReactorBlast;
import mod.workling.content.experienceReactor.ReactorRegistry;
import mod.workling.content.fluids.FluidPropagator;
import mod.workling.content.fluids.PipeNozzle;
import mod.workling.content.schematics.SchematicPrinter;
import mod.workling.foundation.blockEntity.behaviour.ValueSettingsBoard;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

/**
 * Regression tests: the experience reactor's plates, water, texts and blast;
 * the builder's scaffolding in the .nbt; glass panes on pipes; the pipe
 * nozzle and the fan nozzle's recipe.
 */
@GameTestGroup(path = "regressions")
public class TestRelease028Beta5 {

    /**
     * Joins every collected message into one failure, prefixed by the count, so two problems "a"
     * and "b" give "2 problems: a; b". An empty list passes the test. Each test here calls it
     * once, as its last step, after all of its delayed checks have run.
     */
    private static void finish(WorklingGameTestHelper helper, List<String> problems) {
        if (!problems.isEmpty())
            helper.fail(problems.size() + " problems: " + String.join("; ", problems));
        else helper.succeed();
    }

    /** Registers a random owner as online for the reactor registry. */
    private static UUID onlineOwner() {
        // Each call draws a fresh UUID, so tests never share an owner. The caller has to remove it
        // from TEST_ONLINE again, and every reactor test here does that in its final step.
        UUID owner = UUID.randomUUID();
        ReactorRegistry.TEST_ONLINE.add(owner);
        return owner;
    }

    /**
     * The lodestone goes in before the reactor, so the reactor is placed onto it. placedBy is then
     * called with the real level and the registered owner before the block entity is handed back
     * for checks.
     */
    private static ExperienceReactorBlockEntity reactor(WorklingGameTestHelper helper, BlockPos rel, UUID owner) {
        helper.setBlock(rel.below(), net.minecraft.world.level.block.Blocks.LODESTONE);
        helper.setBlock(rel, AllBlocks.EXPERIENCE_REACTOR.getDefaultState());
        ExperienceReactorBlockEntity be = helper.getBlockEntity(rel, ExperienceReactorBlockEntity.class);
        be.placedBy(helper.getLevel(), owner);
        return be;
    }

    /**
     * Covers the 3 x 3 layer under the reactor except its centre, which holds the lodestone. With
     * dx and dz each running from -1 to 1 that is 9 cells minus 1, which gives the eight water
     * blocks that the "Cooling: 8/8" check counts.
     */
    private static void ring(WorklingGameTestHelper helper, BlockPos reactor) {
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                if (dx != 0 || dz != 0)
                    helper.setBlock(reactor.offset(dx, -1, dz), net.minecraft.world.level.block.Blocks.WATER);
    }

    /**
     * Returns null when the resource is absent. It also returns null when reading or parsing
     * throws, or when the top level is not an object, because getAsJsonObject throws and the catch
     * swallows it. The stream is closed by try-with-resources in every case.
     */
    private static com.google.gson.JsonObject json(String path) {
        try (var in = TestRelease028Beta5.class.getResourceAsStream(path)) {
            return in == null ? null
                    : com.google.gson.JsonParser.parseReader(
                    new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True only when the running language table knows the key and pt_br.json also holds it. The
     * Portuguese file is read again on each call, and if it cannot be read the result is false.
     */
    private static boolean hasBoth(String key) {
        com.google.gson.JsonObject pt = json("/assets/workling/lang/pt_br.json");
        return net.minecraft.locale.Language.getInstance().has(key)
                && pt != null
                && pt.has(key);
    }

    /** The reactor only shows its plates while a large connector sits below it. */
    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void reactorPlateOnlyWithAConnector(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        // The same relative position, 3 blocks up, is used by all four reactor tests. Each of them
        // turns it back to air at the end so the others start clean.
        BlockPos at = new BlockPos(3, 3, 3);
        UUID owner = onlineOwner();
        ExperienceReactorBlockEntity be = reactor(helper, at, owner);

        // no connector below: no plate and no active selector
        helper.runAfterDelay(3, () -> {
            // Three ticks after placement there is still nothing below the lodestone, so the test
            // expects neither the PLATE state nor an active power selector.
            if (helper.getBlockState(at).getValue(ExperienceReactorBlock.PLATE))
                problems.add("a plate without a connector");
            if (be.power.isActive())
                problems.add("a selector without a connector");

            // place a connector facing up below the lodestone
            helper.setBlock(at.below(2),
                    AllBlocks.LARGE_CONNECTOR.getDefaultState()
                            .setValue(mod.workling.content.electricity.connector.base.AbstractConnectorBlock.FACING,
                                    Direction.UP));
        });
        // The connector was set two blocks down, under the lodestone, at tick 3. This check comes
        // five ticks later and expects both the plate and the selector to be on by then.
        helper.runAfterDelay(8, () -> {
            if (!helper.getBlockState(at).getValue(ExperienceReactorBlock.PLATE))
                problems.add("no plate with the connector");
            if (!be.power.isActive())
                problems.add("no selector with the connector");
            // Stone replaces the connector so that the next callback can check that the plate goes
            // away again.
            helper.setBlock(at.below(2), net.minecraft.world.level.block.Blocks.STONE);
        });
        // Runs five ticks after the connector was removed. Only the PLATE state is checked again
        // here, not the selector.
        helper.runAfterDelay(13, () -> {
            if (helper.getBlockState(at).getValue(ExperienceReactorBlock.PLATE))
                problems.add("the plate stayed after the connector went");

            // the plates live only in the plate model: four of them, each
            // 8 x 5 x 1 on the base and inside the glass
            var plain = json("/assets/workling/models/block/experience_reactor/block.json");
            var plate = json("/assets/workling/models/block/experience_reactor/block_plate.json");
            if (plain == null || plate == null)
                problems.add("models missing");
            else {
                // Searches the whole serialized elements array for the prefix, so a match anywhere
                // counts, including inside a name.
                if (plain.getAsJsonArray("elements").toString().contains("plaquinha"))
                    problems.add("a plate in the plain glass");
                int plates = 0;
                for (var e : plate.getAsJsonArray("elements")) {
                    var el = e.getAsJsonObject();
                    // Only elements whose name starts with the plate prefix are measured. Every
                    // other element in the model is skipped.
                    if (!el.get("name").getAsString().startsWith("plaquinha"))
                        continue;
                    plates++;
                    var from = el.getAsJsonArray("from");
                    var to = el.getAsJsonArray("to");
                    // Holds the extent on each axis as to minus from. For example, from [4,0,7] to
                    // [12,5,8] gives sizes 8, 5 and 1.
                    float[] size = new float[3];
                    for (int i = 0; i < 3; i++)
                        size[i] = to.get(i).getAsFloat() - from.get(i).getAsFloat();
                    // Taking the min and max of the X and Z extents lets a plate lie along either
                    // horizontal axis. Both [8,5,1] and [1,5,8] pass, provided the height is 5 and
                    // from's Y is 0, which puts it on the base.
                    float thick = Math.min(size[0], size[2]);
                    float wide = Math.max(size[0], size[2]);
                    if (thick != 1 || wide != 8 || size[1] != 5
                            || from.get(1).getAsFloat() != 0)
                        problems.add(el.get("name") + " is not 8 x 5 x 1 on the base: " + from + " " + to);
                    // i steps 0 then 2, so only X and Z are checked against the block's 0..16
                    // range. Y is already fixed by the base and height check above.
                    for (int i = 0; i < 3; i += 2)
                        if (from.get(i).getAsFloat() < 0 || to.get(i).getAsFloat() > 16)
                            problems.add(el.get("name") + " stands out of the glass");
                    // no face on the bottom (it would flicker against the
                    // glass's bottom) and the other five faces closed
                    var faces = el.getAsJsonObject("faces");
                    if (faces.has("down"))
                        problems.add(el.get("name") + " has a face in the glass's bottom (flicker)");
                    // A model face can be down, up, north, south, east or west. Exactly five faces
                    // with no down face means every side but the bottom is present.
                    if (faces.size() != 5)
                        problems.add(el.get("name") + " is not closed (its back): "
                                + faces.keySet());
                }
                // Exactly four plates are expected, so both a missing plate and an extra one are
                // reported.
                if (plates != 4)
                    problems.add("plates: " + plates);
            }

            // The owner is unregistered and the reactor cleared before finish, so nothing is left
            // for later tests.
            ReactorRegistry.TEST_ONLINE.remove(owner);
            helper.setBlock(at, net.minecraft.world.level.block.Blocks.AIR);
            finish(helper, problems);
        });
    }

    /**
     * Lays a 5 x 5 stone floor one below the centre and a stone wall on the outer ring at centre
     * height, where |dx| or |dz| is 2. That leaves the inner 3 x 3 open, so fluid placed there is
     * held in.
     */
    private static void basin(WorklingGameTestHelper helper, BlockPos centre) {
        for (int dx = -2; dx <= 2; dx++)
            for (int dz = -2; dz <= 2; dz++) {
                helper.setBlock(centre.offset(dx, -1, dz), net.minecraft.world.level.block.Blocks.STONE);
                if (Math.abs(dx) == 2 || Math.abs(dz) == 2)
                    helper.setBlock(centre.offset(dx, 0, dz), net.minecraft.world.level.block.Blocks.STONE);
            }
    }

    /** A water block removed from the ring around the reactor comes back as a source. */
    @GameTest(template = "empty_platform", timeoutTicks = 60)
    public static void reactorWaterIsVanilla(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        BlockPos at = new BlockPos(3, 3, 3);
        UUID owner = onlineOwner();
        reactor(helper, at, owner);
        // The basin is centred one block below the reactor, so its walls surround the water ring
        // and its floor lies under the lodestone layer.
        basin(helper, at.offset(0, -1, 0));
        ring(helper, at);
        // Takes out the water just south of the lodestone. That cell still has sources east and
        // west of it, at (1,-1,1) and (-1,-1,1), and stone below. Those are the two adjacent
        // sources with solid ground that vanilla water needs to make a new source.
        helper.setBlock(at.offset(0, -1, 1), net.minecraft.world.level.block.Blocks.AIR);
        // Twenty ticks leave vanilla fluid updates several rounds to refill the gap before the
        // test checks for a source.
        helper.runAfterDelay(20, () -> {
            if (!helper.getLevel().getFluidState(helper.absolutePos(at.offset(0, -1, 1))).isSource())
                problems.add("the face water did not come back");
            ReactorRegistry.TEST_ONLINE.remove(owner);
            helper.setBlock(at, net.minecraft.world.level.block.Blocks.AIR);
            finish(helper, problems);
        });
    }

    /** The cooling status, the selector's row text and their translations. */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void reactorGogglesAndSelectorTexts(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        BlockPos at = new BlockPos(3, 3, 3);
        UUID owner = onlineOwner();
        ExperienceReactorBlockEntity be = reactor(helper, at, owner);
        ring(helper, at);

        // Called straight after the ring is placed, with no delay. The test expects the English
        // text to count all eight cells and to be coloured green.
        net.minecraft.network.chat.Component full = be.coolingStatus();
        if (!full.getString().equals("Cooling: 8/8")
                || full.getStyle().getColor() == null
                || !full.getStyle().getColor().equals(
                net.minecraft.network.chat.TextColor.fromLegacyFormat(
                        net.minecraft.ChatFormatting.GREEN)))
            problems.add("8/8: " + full.getString() + " " + full.getStyle().getColor());
        // Removing one corner of the ring leaves seven of eight. The test expects the count to
        // drop to 7/8 and the colour to turn red, with no tick in between.
        helper.setBlock(at.offset(1, -1, 1), net.minecraft.world.level.block.Blocks.AIR);
        net.minecraft.network.chat.Component part = be.coolingStatus();
        if (!part.getString().equals("Cooling: 7/8")
                || !part.getStyle().getColor().equals(
                net.minecraft.network.chat.TextColor.fromLegacyFormat(
                        net.minecraft.ChatFormatting.RED)))
            problems.add("7/8: " + part.getString() + " " + part.getStyle().getColor());

        // The Portuguese cooling text has to keep two %s placeholders, one for each number in the
        // count.
        com.google.gson.JsonObject pt = json("/assets/workling/lang/pt_br.json");
        if (pt == null
                || !"Resfriamento: %s/%s".equals(
                pt.get("workling.experience_reactor.cooling").getAsString()))
            problems.add("pt_br cooling text");

        // the selector's row carries no title
        ValueSettingsBoard board = be.power.createBoard(null, null);
        // The board is built with null for both arguments, and the first row's text must come out
        // empty.
        if (!board.rows().get(0).getString().isEmpty())
            problems.add("selector row text: " + board.rows().get(0).getString());

        // These are the reactor's status and range texts and the shared value label. Each must
        // exist in both languages.
        for (String key : new String[]{"workling.experience_reactor.cooling",
                "workling.experience_reactor.power_range",
                "workling.gui.value_settings.value"})
            if (!hasBoth(key))
                problems.add("text missing (en_us/pt_br): " + key);

        ReactorRegistry.TEST_ONLINE.remove(owner);
        helper.setBlock(at, net.minecraft.world.level.block.Blocks.AIR);
        finish(helper, problems);
    }

    /** The blast's break chance and harm by distance, and the countdown and siren reach. */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void reactorBlastSteps(WorklingGameTestHelper helper) {
        // Each pair is {distance, expected chance} and is compared within 0.0001. For example, 20
        // maps to 1 and 20.5 to 0.8, so each step includes its upper bound and drops just past it.
        List<String> problems = new ArrayList<>();
        // the chance of breaking, step by step: 1 up to 20, 0.8 until 25, 0.6
        // until 30, 0.4 until 35, 0.2 until 40 and 0 beyond; and what one
        // hit takes of health: a kill at 20, 19 at 30, 18 at 40, none beyond
        double[][] chance = {{0, 1}, {20, 1}, {20.5, 0.8}, {25, 0.8}, {25.5, 0.6},
                {30, 0.6}, {31, 0.4}, {35, 0.4}, {36, 0.2}, {40, 0.2}, {40.5, 0}, {60, 0}};
        for (double[] c : chance)
            if (Math.abs(ReactorBlast.breakChance(c[0]) - c[1]) > 0.0001)
                problems.add("at " + c[0] + ": " + ReactorBlast.breakChance(c[0]) + " (want " + c[1] + ")");
        // Every harm call passes 20 as its second argument. Distance 20 must give at least 1000,
        // distance 30 exactly 19, distance 40 exactly 18, and distance 41 nothing.
        if (ReactorBlast.harm(20, 20) < 1000
                || Math.abs(ReactorBlast.harm(40, 20) - 18) > 0.001
                || Math.abs(ReactorBlast.harm(30, 20) - 19) > 0.001
                || ReactorBlast.harm(41, 20) != 0)
            problems.add("harm: " + ReactorBlast.harm(20, 20) + " / "
                    + ReactorBlast.harm(30, 20) + " / " + ReactorBlast.harm(40, 20));

        // the reach: 40 blocks for the countdown, 45 for the siren
        BlockPos r = helper.absolutePos(new BlockPos(3, 3, 3));
        // Both reach checks take world coordinates, so the reactor position is made absolute. The
        // test points are measured from the block's centre.
        net.minecraft.world.phys.Vec3 c = net.minecraft.world.phys.Vec3.atCenterOf(r);
        // Offsets of 39.5 and 40.5 along X straddle the 40-block limit, so the first must be
        // inside the reach and the second outside.
        if (!ExperienceReactorBlockEntity.inBlastReach(r, c.add(39.5, 0, 0))
                || ExperienceReactorBlockEntity.inBlastReach(r, c.add(40.5, 0, 0)))
            problems.add("countdown reach is not 40");
        // The same straddle is done along Z at 44.5 and 45.5 to pin the siren reach at 45.
        if (!ExperienceReactorBlockEntity.hearsSiren(r, c.add(0, 0, 44.5))
                || ExperienceReactorBlockEntity.hearsSiren(r, c.add(0, 0, 45.5)))
            problems.add("siren reach is not 45");
        finish(helper, problems);
    }

    /** The blast against a chest of items, a loose item and two pigs. */
    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void reactorBlastCore(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        net.minecraft.server.level.ServerLevel level = helper.getLevel();
        BlockPos at = new BlockPos(3, 3, 3);
        UUID owner = onlineOwner();
        ExperienceReactorBlockEntity be = reactor(helper, at, owner);

        // a chest beside the reactor, a loose item, a pig in the core to be
        // killed and one further out to be hurt and pushed away
        BlockPos chest = at.offset(1, 0, 0);
        // The chest sits right beside the reactor and gets five diamonds, so its survival would
        // show the blast failed to break blocks there.
        helper.setBlock(chest, net.minecraft.world.level.block.Blocks.CHEST);
        helper.getBlockEntity(chest, net.minecraft.world.level.block.entity.ChestBlockEntity.class)
                .setItem(0, new net.minecraft.world.item.ItemStack(
                        net.minecraft.world.item.Items.DIAMOND, 5));
        helper.spawnItem(at.offset(-1, 0, 0),
                new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.EMERALD));
        // This pig is one block south of the reactor, inside the core, where the test expects a
        // kill.
        net.minecraft.world.entity.animal.pig.Pig near = helper.spawn(
                net.minecraft.world.entity.EntityTypes.PIG, at.offset(0, 0, 1));
        // This pig is three up and six south. The test expects it to be hurt and pushed but still
        // alive.
        net.minecraft.world.entity.animal.pig.Pig far = helper.spawn(
                net.minecraft.world.entity.EntityTypes.PIG, at.offset(0, 3, 6));
        // no AI, so the pigs stay where they were put
        near.setNoAi(true);
        far.setNoAi(true);
        // The far pig's position is recorded before the blast so its Z can be compared after the
        // push.
        net.minecraft.world.phys.Vec3 farBefore = far.position();

        // run the blast at a reduced scale to its end; the scale is restored
        // afterwards
        float scale = ReactorBlast.scale;
        ReactorBlast.scale = 0.2f;
        try {
            be.update(level, 42_000);
            // finishAll runs the blast to completion within this call, so the checks below see its
            // full effect without waiting for ticks.
            ReactorBlast.finishAll(level.getServer());
        } finally {
            ReactorBlast.scale = scale;
        }

        if (!helper.getBlockState(chest).isAir())
            problems.add("the chest stands");
        // The core pig passes if it is dead or if it has been removed from the world.
        if (near.isAlive() && !near.isRemoved())
            problems.add("the pig in the core is there");
        if (!far.isAlive())
            problems.add("the pig before the rim died");
        else {
            if (far.getHealth() >= far.getMaxHealth())
                problems.add("the pig before the rim was not hurt");
            // The far pig lies in +Z from the reactor. It passes if it has moved further in +Z or
            // still has +Z velocity.
            if (far.position().z <= farBefore.z && far.getDeltaMovement().z <= 0)
                problems.add("the pig before the rim was not pushed away");
        }

        // a chest placed in the core after the blast must be swept away too,
        // leaving no items behind
        helper.setBlock(at, net.minecraft.world.level.block.Blocks.CHEST);
        // A gold ingot goes into a new chest placed right at the reactor's spot, to check that the
        // core keeps clearing after the blast has ended.
        helper.getBlockEntity(at, net.minecraft.world.level.block.entity.ChestBlockEntity.class)
                .setItem(0, new net.minecraft.world.item.ItemStack(
                        net.minecraft.world.item.Items.GOLD_INGOT));

        // After three ticks both the block and any dropped items must be gone.
        helper.runAfterDelay(3, () -> {
            if (!helper.getBlockState(at).isAir())
                problems.add("what appeared in the core stayed: "
                        + String.valueOf(helper.getBlockState(at)));
            // A single-block box inflated by 2 on every side covers 5 x 5 x 5 around the core,
            // which includes the emerald spawned one block west.
            net.minecraft.world.phys.AABB core = new net.minecraft.world.phys.AABB(
                    helper.absolutePos(at)).inflate(2);
            List<net.minecraft.world.entity.item.ItemEntity> left =
                    level.getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class, core);
            if (!left.isEmpty())
                problems.add("items left in the core: " + left.size());
            // clean up for the rest of the suite
            far.discard();
            // endSweeps and clearRadioactive reset blast state held on the server, so later tests
            // do not start inside a swept or radioactive area.
            ReactorBlast.endSweeps();
            ReactorRegistry.get(level.getServer()).clearRadioactive();
            ReactorRegistry.TEST_ONLINE.remove(owner);
            finish(helper, problems);
        });
    }

    /** The scaffolding saved in the .nbt is read apart from the build. */
    @GameTest(template = "vault_platform", timeoutTicks = 40)
    public static void builderScaffoldInTheNbt(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        // The hut's block map doubles as the expected build for the requirement count below.
        Map<BlockPos, BlockState> build = TestRelease027Beta8.hut();
        // Writes the hut together with its scaffolding to a file named "builder_beta5_hut"
        // spanning HUT to HUT plus 6 on each axis. The returned corner anchors the blueprint load.
        BlockPos corner = TestRelease027Beta14.writeNbtw(helper, build,
                TestRelease027Beta14.HUT, TestRelease027Beta14.HUT.offset(6, 6, 6),
                "builder_beta5_hut");
        SchematicPrinter printer = new SchematicPrinter();
        printer.loadSchematic(TestRelease027Beta14.blueprint(helper, "builder_beta5_hut", corner),
                helper.getLevel(), true);
        // Both a true flag and a non-empty position set are needed to count the scaffolding as
        // read.
        if (!printer.hasFileScaffold() || printer.fileScaffold().isEmpty())
            problems.add("the scaffolding in the .nbt was not read");
        // Each scaffold position must be air in the schematic itself. The loop stops at the first
        // piece found, so at most one message is added.
        for (BlockPos pos : printer.fileScaffold())
            if (!printer.schematicStateAt(pos).isAir()) {
                problems.add("a piece is still in the schematic");
                break;
            }
        // An always-true filter counts every block to place. Only the hut's own block count
        // matches, so scaffolding must not be among the requirements.
        if (printer.countBlockRequirements((pos, state, be) -> true) != build.size())
            problems.add("blocks to place are not the hut's");
        // the build's own bounds leave the scaffolding out, so they are
        // narrower than the whole schematic's
        net.minecraft.world.level.levelgen.structure.BoundingBox bounds =
                printer.buildBounds();
        net.minecraft.world.level.levelgen.structure.BoundingBox whole =
                printer.getWorldBounds();
        // The build bounds must be strictly narrower on both X and Z. Height is not compared, and
        // a null on either side fails.
        if (bounds == null || whole == null
                || bounds.getXSpan() >= whole.getXSpan()
                || bounds.getZSpan() >= whole.getZSpan())
            problems.add("the build's own bounds (its scaffolding left out): "
                    + bounds + " of " + whole);
        // only .nbt files count as schematics
        if (mod.workling.content.schematics.SchematicItem.isSchematicFile("a.nbtw")
                || !mod.workling.content.schematics.SchematicItem.isSchematicFile("a.nbt"))
            problems.add("the table still takes a .nbtw");
        finish(helper, problems);
    }

    /** A glass pane on a straight pipe runs along it; on an upright pipe the wrench turns it. */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void glassPaneAlongThePipe(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        BlockPos at = new BlockPos(2, 2, 3);
        // A straight pipe running along Z, the axis the pane is expected to follow.
        helper.setBlock(at, ((mod.workling.content.fluids.pipes.FluidPipeBlock)
                AllBlocks.FLUID_PIPE.get()).getAxisState(Direction.Axis.Z));
        mod.workling.content.fluids.pipes.FluidPipeBlockEntity pipe =
                helper.getBlockEntity(at, mod.workling.content.fluids.pipes.FluidPipeBlockEntity.class);
        // The pane is coated with X given as its axis, across the pipe. The test expects the pipe
        // to override that to Z.
        pipe.coat(net.minecraft.world.level.block.Blocks.GLASS_PANE.defaultBlockState(),
                Direction.Axis.X);
        // The display state is read as an iron-bars style state. A pane along Z connects north and
        // south only, so east and west must both be false.
        net.minecraft.world.level.block.state.BlockState shown = pipe.displayGlass();
        // coated across (X) on a Z pipe, the pane still runs along Z
        if (pipe.paneAxis() != Direction.Axis.Z
                || !shown.getValue(net.minecraft.world.level.block.IronBarsBlock.NORTH)
                || !shown.getValue(net.minecraft.world.level.block.IronBarsBlock.SOUTH)
                || shown.getValue(net.minecraft.world.level.block.IronBarsBlock.EAST)
                || shown.getValue(net.minecraft.world.level.block.IronBarsBlock.WEST))
            problems.add("the pane is across the pipe: " + pipe.paneAxis() + " " + shown);
        // The axis on a straight pipe is fixed by the pipe, so the wrench must not offer to turn
        // it.
        if (pipe.paneTurns())
            problems.add("the wrench turns a pane along a straight pipe");

        // on an upright pipe the wrench may turn the pane
        BlockPos up = new BlockPos(4, 2, 3);
        // An upright pipe has no horizontal direction of its own, so the pane keeps the axis it
        // was coated with.
        helper.setBlock(up, ((mod.workling.content.fluids.pipes.FluidPipeBlock)
                AllBlocks.FLUID_PIPE.get()).getAxisState(Direction.Axis.Y));
        mod.workling.content.fluids.pipes.FluidPipeBlockEntity upright =
                helper.getBlockEntity(up, mod.workling.content.fluids.pipes.FluidPipeBlockEntity.class);
        upright.coat(net.minecraft.world.level.block.Blocks.GLASS_PANE.defaultBlockState(),
                Direction.Axis.X);
        // The upright pipe must keep X as given and allow turning.
        if (!upright.paneTurns() || upright.paneAxis() != Direction.Axis.X)
            problems.add("upright pipe: " + upright.paneAxis());
        // One turn is expected to move the pane from X to Z.
        upright.turnPane();
        if (upright.paneAxis() != Direction.Axis.Z)
            problems.add("upright pipe's pane did not turn");
        finish(helper, problems);
    }

    /** The pipe nozzle joins its pipe, places fluid sources and takes them back; its recipe and texts. */
    @GameTest(template = "empty_platform", timeoutTicks = 80)
    public static void pipeNozzle(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        net.minecraft.server.level.ServerLevel level = helper.getLevel();
        BlockPos nozzle = new BlockPos(3, 2, 3);
        // The pipe sits west of the nozzle, along the X axis, so it meets the nozzle's back while
        // the nozzle faces east.
        BlockPos pipe = nozzle.west();
        // the nozzle faces east; its pipe comes from the west, along the axis
        basin(helper, nozzle);
        helper.setBlock(pipe, ((mod.workling.content.fluids.pipes.FluidPipeBlock)
                AllBlocks.FLUID_PIPE.get()).getAxisState(Direction.Axis.X));
        helper.setBlock(nozzle, AllBlocks.PIPE_NOZZLE.getDefaultState()
                .setValue(PipeNozzle.FACING, Direction.EAST));
        net.minecraft.world.level.block.state.BlockState n = helper.getBlockState(nozzle);
        // The test expects a connection on the nozzle's EAST side and expects the pipe to count as
        // an open end towards east. SOUTH, checked next, must not connect.
        if (!mod.workling.content.fluids.pipes.FluidPipeBlock.canConnectTo(
                level, helper.absolutePos(nozzle), n, Direction.EAST)
                || !FluidPropagator.isOpenEnd(level, helper.absolutePos(pipe), Direction.EAST))
            problems.add("the pipe does not end in the nozzle");
        if (mod.workling.content.fluids.pipes.FluidPipeBlock.canConnectTo(
                level, helper.absolutePos(nozzle), n, Direction.SOUTH))
            problems.add("a pipe beside it fits it");

        // it places a water source in its own space...
        if (!PipeNozzle.give(level, helper.absolutePos(nozzle), n, Fluids.WATER, false))
            problems.add("it took no water");
        // The cells north and south of the nozzle are used as the two sources for the vanilla
        // refill rule.
        BlockPos[] around = {nozzle.north(), nozzle.south()};
        helper.runAfterDelay(12, () -> {
            if (!level.getFluidState(helper.absolutePos(nozzle)).isSourceOfType(Fluids.WATER))
                problems.add("no water source in its space");
            // The east neighbour lies inside the basin, so water from the source must flow into
            // it.
            if (!level.getFluidState(helper.absolutePos(nozzle.east())).is(net.minecraft.tags.FluidTags.WATER))
                problems.add("the water did not flow on");
            // ...and takes one back from the space between two sources (the
            // refilling rule needs two adjacent sources)
            for (BlockPos p : around)
                helper.setBlock(p, net.minecraft.world.level.block.Blocks.WATER);
            // Sources are placed on both sides first, so that after take empties the nozzle's
            // space, vanilla water can refill it.
            if (PipeNozzle.take(level, helper.absolutePos(nozzle), helper.getBlockState(nozzle), false) != Fluids.WATER)
                problems.add("no water taken");
        });
        // Eighteen ticks after the take, the refill between the north and south sources should
        // have made a water source again.
        helper.runAfterDelay(30, () -> {
            if (!level.getFluidState(helper.absolutePos(nozzle)).isSourceOfType(Fluids.WATER))
                problems.add("the water between two sources did not come back");
            // clear it and try again with lava
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++)
                    if (dx != -1 || dz != 0)
                        helper.setBlock(nozzle.offset(dx, 0, dz),
                                net.minecraft.world.level.block.Blocks.AIR);
            // The nozzle is set again because clearing the cells turned its block to air.
            helper.setBlock(nozzle, AllBlocks.PIPE_NOZZLE.getDefaultState()
                    .setValue(PipeNozzle.FACING, Direction.EAST));
            PipeNozzle.give(level, helper.absolutePos(nozzle), helper.getBlockState(nozzle), Fluids.LAVA, false);
            for (BlockPos p : around)
                helper.setBlock(p, net.minecraft.world.level.block.Blocks.LAVA);
            // Lava is set up like the water, with a source in the nozzle's space and two beside
            // it. take must return lava.
            if (PipeNozzle.take(level, helper.absolutePos(nozzle), helper.getBlockState(nozzle), false) != Fluids.LAVA)
                problems.add("no lava taken");
        });
        // The test expects lava not to refill the emptied space, unlike the water before it.
        helper.runAfterDelay(75, () -> {
            if (level.getFluidState(helper.absolutePos(nozzle)).isSource())
                problems.add("the lava came back");
            com.google.gson.JsonObject recipe =
                    json("/data/workling/recipe/crafting/kinetics/pipe_nozzle.json");
            // The pattern has to match exactly: three rows with one item in the middle column. The
            // key is only checked by substring for bars, the fluid pipe and copper ingots.
            if (recipe == null
                    || !recipe.getAsJsonArray("pattern").toString().equals("[\" B \",\" P \",\" C \"]")
                    || !recipe.getAsJsonObject("key").toString().contains("iron_bars")
                    || !recipe.getAsJsonObject("key").toString().contains("workling:fluid_pipe")
                    || !recipe.getAsJsonObject("key").toString().contains("copper_ingot"))
                problems.add("recipe: " + recipe);
            for (String key : new String[]{"block.workling.pipe_nozzle",
                    "block.workling.pipe_nozzle.tooltip.summary"})
                if (!hasBoth(key))
                    problems.add("text missing (en_us/pt_br): " + key);
            // Clears the whole 5 x 5 at nozzle height, including the basin walls, the pipe and the
            // fluids. The stone floor below is left in place.
            for (int dx = -2; dx <= 2; dx++)
                for (int dz = -2; dz <= 2; dz++)
                    helper.setBlock(nozzle.offset(dx, 0, dz),
                            net.minecraft.world.level.block.Blocks.AIR);
            finish(helper, problems);
        });
    }

    /** The fan nozzle's recipe: iron bars, wool and andesite alloy. */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void fanNozzleRecipe(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        com.google.gson.JsonObject recipe =
                json("/data/workling/recipe/crafting/kinetics/nozzle.json");
        if (recipe == null)
            problems.add("no recipe");
        else {
            // The key is checked as serialized JSON text, so "#minecraft:wool" matches the wool
            // tag and not a single wool block.
            String key = recipe.getAsJsonObject("key").toString();
            if (!recipe.getAsJsonArray("pattern").toString().equals("[\" B \",\" C \",\" S \"]")
                    || !key.contains("iron_bars")
                    || !key.contains("#minecraft:wool")
                    || !key.contains("andesite_alloy"))
                problems.add("recipe: " + recipe);
        }
        finish(helper, problems);
    }
}
