package mod.workling.infrastructure.gametest.tests;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import mod.workling.AllBlocks;
import mod.workling.AllItems;
import mod.workling.content.decoration.copycat.CopycatBlockEntity;
import mod.workling.content.decoration.palettes.AllPaletteBlocks;
import mod.workling.content.electricity.connector.base.AbstractConnectorBlock;
import mod.workling.content.electricity.connector.base.ConnectorMode;
import mod.workling.content.electricity.energy.EnergyTransfers;
import mod.workling.content.experienceReactor.ExperienceReactorBlock;
import mod.workling.content.experienceReactor.ExperienceReactorBlockEntity;
import mod.workling.content.experienceReactor.ReactorBlast;
import mod.workling.content.experienceReactor.ReactorRegistry;
import mod.workling.content.fluids.pipes.FluidPipeBlock;
import mod.workling.content.fluids.pipes.FluidPipeBlockEntity;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.locale.Language;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;

/**
 * Regression tests.
 */
@GameTestGroup(path = "regressions")
public class TestRelease028Beta4 {
    /**
     * All checks run first and any failures are reported together. The message gives their count
     * and each text, separated by "; ".
     */
    private static void finish(WorklingGameTestHelper helper, List<String> problems) {
        if (problems.isEmpty()) {
            helper.succeed();
        } else {
            helper.fail(problems.size() + " problems: " + String.join("; ", problems));
        }
    }

    // A random owner that the reactor registry treats as online during the test.
    private static UUID onlineOwner() {
        // The owner must be removed from TEST_ONLINE when the test ends, or it stays in the shared
        // registry set.
        UUID owner = UUID.randomUUID();
        ReactorRegistry.TEST_ONLINE.add(owner);
        return owner;
    }

    private static ExperienceReactorBlockEntity reactor(WorklingGameTestHelper helper, BlockPos rel, UUID owner) {
        // The lodestone goes in first, so the reactor is placed on top of it.
        helper.setBlock(rel.below(), Blocks.LODESTONE);
        helper.setBlock(rel, AllBlocks.EXPERIENCE_REACTOR.getDefaultState());
        ExperienceReactorBlockEntity be = (ExperienceReactorBlockEntity) helper.getBlockEntity(rel, ExperienceReactorBlockEntity.class);
        // This binds the reactor to the given owner in this level.
        be.placedBy(helper.getLevel(), owner);
        return be;
    }

    // Puts water on the eight blocks around the lodestone under the reactor.
    private static void ring(WorklingGameTestHelper helper, BlockPos reactor) {
        // The 3×3 layer one below the reactor, without its centre, gives 8 positions. The centre
        // is the lodestone.
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            if (dx == 0 && dz == 0) continue;
            helper.setBlock(reactor.offset(dx, -1, dz), Blocks.WATER);
        }
    }

    /**
     * Only one owner is removed here. Tests that add a second owner with onlineOwner() remove it
     * themselves, or it stays in TEST_ONLINE after the test.
     */
    private static void done(WorklingGameTestHelper helper, UUID owner, BlockPos... reactors) {
        for (BlockPos r : reactors) helper.setBlock(r, Blocks.AIR);
        ReactorRegistry.TEST_ONLINE.remove(owner);
    }

    // ---- cooling needs all eight waters --------------------------------------

    // A reactor is cooled with eight waters around it, not with seven, and the goggles show
    // the count.
    @GameTest(template = "empty_platform", timeoutTicks = 60)
    public static void reactorCooledByEightWaters(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        BlockPos at = new BlockPos(3, 2, 3);
        UUID owner = onlineOwner();
        ExperienceReactorBlockEntity be = reactor(helper, at, owner);
        ring(helper, at);
        // The count is read right after the waters are placed, with no tick in between. Both the
        // count and the cooled flag must follow the world at once.
        if (be.waterCount() != 8 || !be.cooled()) problems.add("8 waters: " + be.waterCount() + " cooled " + be.cooled());
        if (!goggles(be).contains("8/8")) problems.add("goggles with 8: " + goggles(be));
        // Removing the east water leaves seven.
        helper.setBlock(at.offset(1, -1, 0), Blocks.AIR);
        if (be.waterCount() != 7 || be.cooled()) problems.add("7 waters cool it");
        if (!goggles(be).contains("7/8")) problems.add("goggles with 7: " + goggles(be));
        helper.runAfterDelay(15, () -> {
            done(helper, owner, at);
            finish(helper, problems);
        });
    }

    private static String goggles(ExperienceReactorBlockEntity be) {
        return be.coolingStatus().getString();
    }

    // ---- only underneath gives energy ----------------------------------------

    // The Reactor Lodestone offers energy only on its bottom face, in Pull mode, and gives
    // nothing at level 0.
    @GameTest(template = "empty_platform", timeoutTicks = 60)
    public static void reactorGeneratorUnderneathOnly(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ServerLevel level = helper.getLevel();
        BlockPos at = new BlockPos(3, 3, 3);
        UUID owner = onlineOwner();
        ExperienceReactorBlockEntity be = reactor(helper, at, owner);
        ring(helper, at);
        // update with 0 heat makes the plain lodestone a Reactor Lodestone without heating the
        // reactor. The compass test below checks this conversion.
        be.update(level, 0);
        BlockPos lodestone = helper.absolutePos(at.below());
        if (ConnectorMode.test(level, lodestone, Direction.DOWN) != ConnectorMode.Pull) {
            problems.add("a connector under it would not pull: " + ConnectorMode.test(level, lodestone, Direction.DOWN));
        }
        // The connector sits under the lodestone and faces up into its bottom face.
        helper.setBlock(at.below(2), AllBlocks.LARGE_CONNECTOR.getDefaultState().setValue(AbstractConnectorBlock.FACING, Direction.UP));
        be.power.setValue(5);
        be.tick();
        EnergyHandler bottom = level.getCapability(Capabilities.Energy.BLOCK, lodestone, Direction.DOWN);
        // Simulated extraction, so the buffer stays full. Level 5 should offer exactly 5 × 1000 =
        // 5000 FE.
        if (bottom == null || EnergyTransfers.extract(bottom, 5_000, true) != 5_000) problems.add("5k FE/t not there underneath");
        for (Direction side : new Direction[]{Direction.UP, Direction.NORTH, Direction.EAST}) {
            if (level.getCapability(Capabilities.Energy.BLOCK, lodestone, side) != null) problems.add("energy on its " + side + " side");
        }
        if (bottom != null) {
            be.power.setValue(0);
            // This drains the 5k left from the level 5 tick. Otherwise the level 0 check below
            // would see old energy instead of new output.
            EnergyTransfers.extract(bottom, 5_000, false);
            be.tick();
            if (EnergyTransfers.extract(bottom, 1, true) != 0) problems.add("level 0 gives energy");
        }
        // Nothing was drawn at level 0, so no water debt should have built up.
        if (be.waterCount() != 8) problems.add("water dried while giving nothing");
        done(helper, owner, at);
        finish(helper, problems);
    }

    // ---- the water is paid by the energy, not by the time --------------------

    // The water debt grows with the energy drawn: a level 5 reactor dries its water after 16
    // ticks of 5k draws, a level 1 reactor does not.
    @GameTest(template = "empty_platform", timeoutTicks = 60)
    public static void reactorGeneratorDriesItsWater(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ServerLevel level = helper.getLevel();
        BlockPos full = new BlockPos(1, 3, 1);
        BlockPos low = new BlockPos(5, 3, 5);
        UUID owner = onlineOwner();
        UUID other = onlineOwner();
        ExperienceReactorBlockEntity a = reactor(helper, full, owner);
        ExperienceReactorBlockEntity b = reactor(helper, low, other);
        for (BlockPos at : new BlockPos[]{full, low}) {
            ring(helper, at);
            helper.setBlock(at.below(2), AllBlocks.LARGE_CONNECTOR.getDefaultState()
                .setValue(AbstractConnectorBlock.FACING, Direction.UP));
        }
        a.update(level, 0);
        b.update(level, 0);
        a.power.setValue(5);
        b.power.setValue(1);
        EnergyHandler drawA = level.getCapability(Capabilities.Energy.BLOCK, helper.absolutePos(full.below()), Direction.DOWN);
        EnergyHandler drawB = level.getCapability(Capabilities.Energy.BLOCK, helper.absolutePos(low.below()), Direction.DOWN);
        if (drawA == null || drawB == null) {
            problems.add("no energy underneath");
        } else {
            // Water debt is cumulative, so only the change from these starting values is compared.
            double startA = a.waterDebt(0);
            double startB = b.waterDebt(0);
            for (int t = 0; t < 15; t++) {
                EnergyTransfers.extract(drawA, 5_000, false);
                EnergyTransfers.extract(drawB, 5_000, false);
                a.tick();
                b.tick();
            }
            double gaveA = a.waterDebt(0) - startA;
            double gaveB = b.waterDebt(0) - startB;
            // Over 15 ticks, 5k FE a tick is 75 000 FE, and that should give 960, which is 64 a
            // tick. A level 1 reactor yields only 1k of each 5k request, so 15 000 FE gives 960 /
            // 5 = 192.
            double want = 960;
            // The debt is a double, so it is compared within 1e-6 rather than exactly.
            if (Math.abs(gaveA - want) > 1e-6 || Math.abs(gaveB - want / 5) > 1e-6) {
                problems.add("water given " + gaveA + " / " + gaveB + " (want 960 / 192)");
            }
            // After 15 ticks the waters are still there.
            if (a.waterCount() != 8) problems.add("dried too early");
            // The 16th tick at 5k dries them all.
            EnergyTransfers.extract(drawA, 5_000, false);
            // A 16th draw brings the debt to 16 × 64 = 1024. Drying must happen between 960 and
            // 1024.
            a.tick();
            if (a.waterCount() != 0) problems.add("16 ticks at 5k left " + a.waterCount() + " waters");
            if (b.waterCount() != 8) problems.add("1k dried as fast as 5k");
        }
        done(helper, owner, full, low);
        ReactorRegistry.TEST_ONLINE.remove(other);
        finish(helper, problems);
    }

    // ---- the last hour is not prevented ---------------------------------------

    // In its last hour a reactor keeps heating despite the water; before it, the water still
    // cools. The countdown reaches as far as the blast, and its texts are translated.
    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void reactorLastHourWaterNoLongerHelps(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ServerLevel level = helper.getLevel();
        BlockPos at = new BlockPos(3, 2, 3);
        UUID owner = onlineOwner();
        ExperienceReactorBlockEntity be = reactor(helper, at, owner);
        ring(helper, at);
        int start = 41_500; // very hot, in the last hour before the blast (42 000)
        be.setHeat(start);
        // The second argument is added as heat. In the last hour the waters do not remove any, so
        // heat must be exactly 41 500 + 20 = 41 520.
        be.update(level, 20);
        if (be.heat() != start + 20) problems.add("cooled in its last hour: " + start + " -> " + be.heat());
        // DIM on the reactor block marks the last hour.
        if (!helper.getBlockState(at).getValue(ExperienceReactorBlock.DIM)) problems.add("not in its last hour: " + helper.getBlockState(at));
        // Before its last hour, the water still cools.
        be.setHeat(40_000);
        // At 40 000 the reactor is 2000 below the blast. The ring must cool it by more than the 20
        // added, so heat ends below 40 000.
        be.update(level, 20);
        if (be.heat() >= 40_000) problems.add("before its last hour the water no longer cools");
        // The countdown reaches as far as the blast.
        BlockPos abs = helper.absolutePos(at);
        Vec3 centre = Vec3.atCenterOf(abs);
        // Measured along X from the block centre. The reach limit must lie above 39 blocks and at
        // or below 41.
        if (!ExperienceReactorBlockEntity.inBlastReach(abs, centre.add(39.0, 0, 0))
                || ExperienceReactorBlockEntity.inBlastReach(abs, centre.add(41.0, 0, 0))) {
            problems.add("countdown reach is not the blast's");
        }
        for (String key : new String[]{"workling.experience_reactor.countdown",
            "workling.experience_reactor.cooling", "workling.experience_reactor.power_range",
            "workling.experience_reactor.power",
            "workling.subtitle.reactor_siren_start", "workling.subtitle.reactor_siren_loop",
            "workling.subtitle.reactor_siren_end"}) {
            // Language.getInstance() holds the loaded language, en_us on a game test server. pt_br
            // is read straight from the mod's resources.
            if (!Language.getInstance().has(key) || !hasPtBr(key)) problems.add("text missing (en_us/pt_br): " + key);
        }
        done(helper, owner, at);
        finish(helper, problems);
    }

    private static boolean hasPtBr(String key) {
        // Any failure returns false, so the key is reported missing. This covers a missing file, a
        // null stream rejected by the reader, and a parse error.
        try (InputStream in = TestRelease028Beta4.class.getResourceAsStream("/assets/workling/lang/pt_br.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().has(key);
        } catch (Exception e) {
            return false;
        }
    }

    // ---- the blast does not take another reactor ------------------------------

    // A blast leaves a cooled reactor nearby, with its lodestone, connector, waters, heat and
    // registry entry, while it breaks blocks and removes liquids around.
    @GameTest(template = "empty_platform", timeoutTicks = 60)
    public static void reactorBlastSparesTheOtherReactor(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ServerLevel level = helper.getLevel();
        BlockPos hot = new BlockPos(1, 2, 1);
        BlockPos cool = new BlockPos(5, 2, 5); // 8 blocks (manhattan) from the first
        UUID owner = onlineOwner();
        UUID other = onlineOwner();
        ExperienceReactorBlockEntity a = reactor(helper, hot, owner);
        ExperienceReactorBlockEntity b = reactor(helper, cool, other);
        ring(helper, cool);
        helper.setBlock(cool.below(2), AllBlocks.LARGE_CONNECTOR.getDefaultState()
            .setValue(AbstractConnectorBlock.FACING, Direction.UP));
        b.update(level, 0);
        // This marker value must come through the blast unchanged.
        b.setHeat(1234);
        // Blocks in the blast's reach: stone, water, lava and a waterlogged slab.
        helper.setBlock(new BlockPos(3, 3, 1), Blocks.STONE);
        helper.setBlock(new BlockPos(1, 1, 3), Blocks.WATER);
        helper.setBlock(new BlockPos(3, 1, 1), Blocks.LAVA);
        helper.setBlock(new BlockPos(2, 3, 3), Blocks.OAK_SLAB.defaultBlockState().setValue(BlockStateProperties.WATERLOGGED, true));
        // A small blast (a fifth of the scale).
        float scale = ReactorBlast.scale;
        ReactorBlast.scale = 0.2F;
        try {
            // 42 000 heat in one update reaches the blast point.
            a.update(level, 42_000);
            // This completes all pending blasts now, so the checks below see the end state without
            // waiting for ticks.
            ReactorBlast.finishAll(level.getServer());
        } finally {
            ReactorBlast.scale = scale;
        }
        if (!helper.getBlockState(hot).isAir()) problems.add("the hot one did not blow");
        if (!helper.getBlockState(new BlockPos(3, 3, 1)).isAir()) problems.add("the blast broke nothing");
        if (!helper.getBlockState(cool).is(AllBlocks.EXPERIENCE_REACTOR.get())) problems.add("the cooled one is gone: " + helper.getBlockState(cool));
        if (!helper.getBlockState(cool.below()).is(AllBlocks.REACTOR_LODESTONE.get())) problems.add("its lodestone is gone: " + helper.getBlockState(cool.below()));
        if (!(helper.getBlockState(cool.below(2)).getBlock() instanceof AbstractConnectorBlock)) problems.add("its connector is gone");
        // If the block entity is gone, these checks are skipped. The block check above already
        // reports that case.
        if (level.getBlockEntity(helper.absolutePos(cool)) instanceof ExperienceReactorBlockEntity after) {
            if (after.waterCount() != 8) problems.add("its waters evaporated: " + after.waterCount());
            if (after.heat() != 1234) problems.add("its heat changed: " + after.heat());
        }
        if (ReactorRegistry.get(level.getServer()).entry(level.dimension(), helper.absolutePos(cool)) == null) {
            problems.add("the cooled one left the registry");
        }
        // The water, the lava and the water of the waterlogged slab are all gone.
        for (BlockPos liquid : new BlockPos[]{new BlockPos(1, 1, 3), new BlockPos(3, 1, 1), new BlockPos(2, 3, 3)}) {
            if (!helper.getBlockState(liquid).isAir() || !level.getFluidState(helper.absolutePos(liquid)).isEmpty()) {
                problems.add("liquid left at " + liquid + ": " + helper.getBlockState(liquid));
            }
        }
        // Leave no radioactive entries behind from the test blast.
        ReactorRegistry.get(level.getServer()).clearRadioactive();
        done(helper, owner, cool);
        ReactorRegistry.TEST_ONLINE.remove(other);
        finish(helper, problems);
    }

    // ---- the compass keeps the reactor lodestone --------------------------------

    // A lodestone tracker pointing at a plain lodestone keeps its target once the lodestone
    // becomes a Reactor Lodestone.
    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void compassKeepsTheReactorLodestone(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ServerLevel level = helper.getLevel();
        BlockPos at = new BlockPos(3, 2, 3);
        UUID owner = onlineOwner();
        helper.setBlock(at.below(), Blocks.LODESTONE);
        // A tracked tracker loses its target on tick when no lodestone is found there any more. A
        // target kept after the swap shows the Reactor Lodestone still counts as one.
        LodestoneTracker tracker = new LodestoneTracker(Optional.of(GlobalPos.of(level.dimension(), helper.absolutePos(at.below()))), true);
        if (tracker.tick(level).target().isEmpty()) problems.add("lost on a plain lodestone");
        ExperienceReactorBlockEntity be = reactor(helper, at, owner);
        be.update(level, 0);
        if (!helper.getBlockState(at.below()).is(AllBlocks.REACTOR_LODESTONE.get())) problems.add("no Reactor Lodestone");
        if (tracker.tick(level).target().isEmpty()) problems.add("lost on the Reactor Lodestone");
        done(helper, owner, at);
        finish(helper, problems);
    }

    // ---- the panel turns its texture ------------------------------------------

    // Cycling the same material turns the panel's texture a quarter at a time, back to the
    // start after four.
    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void copycatPanelTurnsItsTexture(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        BlockPos panel = new BlockPos(3, 2, 3);
        helper.setBlock(panel, AllBlocks.COPYCAT_PANEL.getDefaultState().setValue(BlockStateProperties.FACING, Direction.UP));
        CopycatBlockEntity be = (CopycatBlockEntity) helper.getBlockEntity(panel, CopycatBlockEntity.class);
        be.setMaterial(Blocks.STONE.defaultBlockState());
        for (int i = 1; i <= 4; i++) {
            be.cycleMaterial();
            // `i & 3` gives 1, 2, 3, 0 for i = 1..4. The fourth cycle wraps back to the start.
            if (be.getTurn() != (i & 3)) problems.add("turn " + i + ": " + be.getTurn());
        }
        // Another material resets the turn.
        be.cycleMaterial();
        be.setMaterial(Blocks.OAK_PLANKS.defaultBlockState());
        if (be.getTurn() != 0) problems.add("the turn stayed for another material");
        finish(helper, problems);
    }

    // ---- panes coat the pipe, glass takes no water ------------------------------

    // A glass pane coats a fluid pipe along its axis, drains and blocks its water, can be taken
    // off with the wrench, and any glass block coats it and drops again when broken.
    @GameTest(template = "empty_platform", timeoutTicks = 60)
    public static void fluidPipeCoatedWithGlass(WorklingGameTestHelper helper) {
        List<String> problems = new ArrayList<>();
        ServerLevel level = helper.getLevel();
        // Survival mode, so placed panes are taken from the stack.
        ServerPlayer player = (ServerPlayer) helper.makeMockServerPlayer(GameType.SURVIVAL);
        BlockPos at = new BlockPos(2, 2, 3);
        // A second straight pipe to the east, on the same axis.
        BlockPos next = new BlockPos(3, 2, 3);
        BlockState straight = ((FluidPipeBlock) AllBlocks.FLUID_PIPE.get()).getAxisState(Direction.Axis.X)
            .setValue(BlockStateProperties.WATERLOGGED, true);
        helper.setBlock(at, straight);
        helper.setBlock(next, straight.setValue(BlockStateProperties.WATERLOGGED, false));
        // Two panes go in so one should remain in survival mode after coating.
        TestRelease028Beta1.click(helper, player, at, new ItemStack(Items.GLASS_PANE, 2), Direction.UP);
        FluidPipeBlockEntity pipe = (FluidPipeBlockEntity) helper.getBlockEntity(at, FluidPipeBlockEntity.class);
        if (!pipe.hasGlassCover() || !pipe.glassCover().is(Blocks.GLASS_PANE)) problems.add("the pane did not coat it");
        if (player.getMainHandItem().getCount() != 1) problems.add("pane not used up: " + player.getMainHandItem());
        if (helper.getBlockState(at).getValue(BlockStateProperties.WATERLOGGED)) problems.add("its water stayed");
        // Called with no entity, as a bucket or dispenser check would be.
        if (((FluidPipeBlock) AllBlocks.FLUID_PIPE.get()).canPlaceLiquid(null, level, helper.absolutePos(at), helper.getBlockState(at), Fluids.WATER)) {
            problems.add("coated, it takes water");
        }
        // The shown pane runs east-west, along the pipe.
        BlockState shown = pipe.displayGlass();
        if (shown == null || !shown.getValue(IronBarsBlock.EAST) || !shown.getValue(IronBarsBlock.WEST)
            || shown.getValue(IronBarsBlock.NORTH) || shown.getValue(IronBarsBlock.SOUTH)) {
            problems.add("pane not whole along the pipe: " + shown);
        }
        // The block's shape includes the pane.
        net.minecraft.world.phys.AABB paneBounds = helper.getBlockState(at).getShape(level, helper.absolutePos(at)).bounds();
        // The shape must cover the full width in X and the full height, as the pane does, not just
        // the pipe.
        if (paneBounds.getXsize() < 1 || paneBounds.getYsize() < 1) problems.add("its shape has no pane");
        ((FluidPipeBlockEntity) helper.getBlockEntity(next, FluidPipeBlockEntity.class))
            .coat(Blocks.GLASS_PANE.defaultBlockState(), Direction.Axis.X);
        // Two panes along the axis meet; across the axis they do not.
        if (!FluidPipeBlockEntity.glassMeets(level, helper.absolutePos(at), pipe.displayGlass(), Direction.EAST)) {
            problems.add("two panes along X do not meet");
        }
        if (FluidPipeBlockEntity.glassMeets(level, helper.absolutePos(at), pipe.displayGlass(), Direction.NORTH)) {
            problems.add("a pane meets across");
        }
        // The wrench off the pane turns neither the pipe nor the pane.
        BlockState before = helper.getBlockState(at);
        // This point is off the pane, on the north face. The wrench must then act on neither the
        // pane nor the pipe.
        wrench(helper, player, at, new Vec3(0.5, 0.6875, 0.25), Direction.NORTH);
        if (pipe.paneAxis() != Direction.Axis.X) problems.add("the pane left the pipe's axis: " + pipe.paneAxis());
        if (helper.getBlockState(at) != before) problems.add("the pipe turned: " + helper.getBlockState(at));

        // The wrench on the pane takes it off and gives it back.
        wrench(helper, player, at, new Vec3(0.8125, 0.875, 0.5), Direction.UP);
        if (pipe.hasGlassCover()) problems.add("the wrench on the pane left it");
        // The pane taken off must come back to the inventory, not only disappear from the pipe.
        if (player.getInventory().countItem(Items.GLASS_PANE) < 1) problems.add("the pane was not given back");
        if (!helper.getBlockState(at).is(AllBlocks.FLUID_PIPE.get())) problems.add("the pipe changed: " + helper.getBlockState(at));
        // Stained, tinted and framed glass count as glass; iron bars do not.
        for (BlockState glass : new BlockState[]{
            Blocks.STAINED_GLASS.pick(DyeColor.RED).defaultBlockState(),
            Blocks.TINTED_GLASS.defaultBlockState(),
            Blocks.STAINED_GLASS_PANE.pick(DyeColor.LIME).defaultBlockState(),
            AllPaletteBlocks.FRAMED_GLASS.getDefaultState()}) {
            if (!FluidPipeBlockEntity.isGlass(glass)) problems.add("not taken as glass: " + glass);
        }
        if (FluidPipeBlockEntity.isGlass(Blocks.IRON_BARS.defaultBlockState())) {
            problems.add("iron bars taken as glass");
        }
        // Coated with a stained glass block and broken, the same glass drops.
        pipe.coat(Blocks.STAINED_GLASS.pick(DyeColor.RED).defaultBlockState(), Direction.Axis.X);
        // getSize averages the three sides, so anything below 1 means the coated shape is not a
        // whole cube.
        if (helper.getBlockState(at).getShape(level, helper.absolutePos(at)).bounds().getSize() < 1) {
            problems.add("a glass block coat is not a whole block");
        }
        // This breaks the block with drops. The drop is searched for within two blocks, since item
        // entities can scatter.
        level.destroyBlock(helper.absolutePos(at), true);
        if (level.getEntitiesOfClass(ItemEntity.class,
            new net.minecraft.world.phys.AABB(helper.absolutePos(at)).inflate(2),
            e -> e.getItem().is(Items.STAINED_GLASS.pick(DyeColor.RED))).isEmpty()) {
            problems.add("the glass did not drop");
        }
        finish(helper, problems);
    }

    // Uses a wrench on the block, hitting the given point inside it on the given face.
    private static void wrench(WorklingGameTestHelper helper, ServerPlayer player, BlockPos rel, Vec3 inBlock, Direction face) {
        BlockPos abs = helper.absolutePos(rel);
        ItemStack wrench = AllItems.WRENCH.asStack();
        player.setItemInHand(InteractionHand.MAIN_HAND, wrench);
        // The click goes through the player's game mode, the same path as a real use. The hit
        // point is the block's lower corner plus the offset inside it.
        player.gameMode.useItemOn(player, helper.getLevel(), wrench, InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.atLowerCornerOf(abs).add(inBlock), face, abs, false));
    }
}
