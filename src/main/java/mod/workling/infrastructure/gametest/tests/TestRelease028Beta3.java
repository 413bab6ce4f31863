package mod.workling.infrastructure.gametest.tests;

import java.util.List;
import java.util.UUID;

import mod.workling.AllBlocks;
import mod.workling.content.decoration.copycat.CopycatBlockEntity;
import mod.workling.content.decoration.copycat.CopycatStepBlock;
import mod.workling.content.experienceReactor.ExperienceReactorBlockEntity;
import mod.workling.content.experienceReactor.ReactorLodestoneBlock;
import mod.workling.content.experienceReactor.ReactorRegistry;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** Regression tests: the Copycat Step's material, the Reactor Lodestone, the bubble-column pull, the
 * reactor in the Nether, the reactor's last hour, the blast with its radioactive area and the death
 * lines. */
@GameTestGroup(path = "regressions")
public class TestRelease028Beta3 {

    /**
     * All checks in a test run before this is called, so one failure reports every problem at
     * once, joined with "; ", instead of stopping at the first.
     */
    private static void finish(WorklingGameTestHelper helper, List<String> problems) {
        if (problems.isEmpty()) helper.succeed();
        else helper.fail(problems.size() + " problems: " + String.join("; ", problems));
    }

    /**
     * Each test that takes an owner from here removes it from TEST_ONLINE before it finishes, so
     * the set does not keep growing across tests.
     */
    private static UUID onlineOwner() {
        UUID owner = UUID.randomUUID();
        ReactorRegistry.TEST_ONLINE.add(owner);
        return owner;
    }

    /**
     * The Lodestone goes in before the reactor, so the reactor already stands on it when update
     * first runs. That first update is what the tests expect to turn it into a Reactor Lodestone.
     */
    private static ExperienceReactorBlockEntity reactor(WorklingGameTestHelper helper, BlockPos rel, UUID owner) {
        helper.setBlock(rel.below(), Blocks.LODESTONE);
        helper.setBlock(rel, AllBlocks.EXPERIENCE_REACTOR.getDefaultState());
        var be = (ExperienceReactorBlockEntity) helper.getBlockEntity(rel, ExperienceReactorBlockEntity.class);
        be.placedBy(helper.getLevel(), owner);
        return be;
    }

    private static mod.workling.content.experienceReactor.ReactorRegistry registry(WorklingGameTestHelper helper) {
        return mod.workling.content.experienceReactor.ReactorRegistry.get(helper.getLevel().getServer());
    }

    /**
     * A Copycat Step must lay its material along the step's facing: an east-facing step gets X logs,
     * a north-facing one Z logs.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 100)
    public static void copycatStepMaterialFollowsItsFacing(WorklingGameTestHelper helper) {
        ServerPlayer player = (ServerPlayer) helper.makeMockServerPlayer(GameType.CREATIVE);
        BlockPos east = new BlockPos(2, 1, 2), north = new BlockPos(4, 1, 2);
        helper.setBlock(east, AllBlocks.COPYCAT_STEP.getDefaultState()
                .setValue(CopycatStepBlock.FACING, Direction.EAST));
        helper.setBlock(north, AllBlocks.COPYCAT_STEP.getDefaultState()
                .setValue(CopycatStepBlock.FACING, Direction.NORTH));
        // The player stands two blocks up, between the two steps, and clicks the top face of each.
        player.setPos(net.minecraft.world.phys.Vec3.atCenterOf(helper.absolutePos(new BlockPos(3, 3, 2))));
        TestRelease028Beta1.click(helper, player, east, new ItemStack(Items.OAK_LOG, 4), Direction.UP);
        TestRelease028Beta1.click(helper, player, north, new ItemStack(Items.OAK_LOG, 4), Direction.UP);
        // The check waits two ticks so both clicks have been applied to the block entities before
        // their materials are read.
        helper.runAfterDelay(2, () -> {
            BlockState a = ((CopycatBlockEntity) helper.getBlockEntity(east, CopycatBlockEntity.class)).getMaterial();
            BlockState b = ((CopycatBlockEntity) helper.getBlockEntity(north, CopycatBlockEntity.class)).getMaterial();
            if (!a.is(Blocks.OAK_LOG) || a.getValue(BlockStateProperties.AXIS) != Direction.Axis.X
                || !b.is(Blocks.OAK_LOG) || b.getValue(BlockStateProperties.AXIS) != Direction.Axis.Z) {
                helper.fail("step material not along its facing: east " + a + ", north " + b);
            }
            helper.succeed();
        });
    }

    /**
     * The Reactor Lodestone: it sits under a working reactor, has no item of its own and picks as a
     * Lodestone; with the reactor gone it turns back into a Lodestone; broken, it drops a Lodestone
     * and the reactor above goes unlit.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void reactorLodestoneComesAndGoes(WorklingGameTestHelper helper) {
        var problems = new java.util.ArrayList<String>();
        ServerLevel level = helper.getLevel();
        BlockPos at = new BlockPos(3, 2, 3);
        java.util.UUID owner = onlineOwner();
        var be = reactor(helper, at, owner);
        // With 0 ticks the reactor is still at its first stage, GREEN in the Overworld.
        be.update(level, 0);
        BlockState below = helper.getBlockState(at.below());
        if (!below.is(mod.workling.AllBlocks.REACTOR_LODESTONE.get())
                || below.getValue(mod.workling.content.experienceReactor.ReactorLodestoneBlock.STAGE)
                != mod.workling.content.experienceReactor.ReactorStage.GREEN) {
            problems.add("under a working reactor: " + below);
        }
        // the block hides as a Lodestone: no item of its own, and "Pick Block" lifts a Lodestone
        if (((ReactorLodestoneBlock) mod.workling.AllBlocks.REACTOR_LODESTONE.get()).asItem() != Items.AIR) {
            problems.add("the Reactor Lodestone has an item");
        }
        var picked = below.getCloneItemStack(level, helper.absolutePos(at.below()), false);
        if (!picked.is(Items.LODESTONE)) problems.add("picked: " + picked);
        // the reactor gone, the plain Lodestone is back under it
        helper.setBlock(at, Blocks.AIR);
        if (!helper.getBlockState(at.below()).is(Blocks.LODESTONE)) {
            problems.add("reactor gone, under it: " + helper.getBlockState(at.below()));
        }
        // put a reactor over a fresh lodestone and break the lodestone: it drops a Lodestone and the
        // reactor above goes unlit
        be = reactor(helper, at, owner);
        be.update(level, 0);
        // The drop flag is true, so the broken block spawns its items; they are looked for within
        // 2 blocks of where it stood.
        level.destroyBlock(helper.absolutePos(at.below()), true);
        java.util.List<net.minecraft.world.entity.item.ItemEntity> drops =
                helper.getEntities(net.minecraft.world.entity.EntityTypes.ITEM, at.below(), 2.0);
        if (drops.stream().noneMatch(i -> i.getItem().is(Items.LODESTONE))) {
            problems.add("broken, no lodestone dropped");
        }
        // The reactor is only updated after the Lodestone under it is gone, so its stage has to
        // drop unlit on this update.
        be.update(level, 0);
        if (helper.getBlockState(at).getValue(mod.workling.content.experienceReactor.ExperienceReactorBlock.STAGE).lit()) {
            problems.add("lodestone broken, reactor still lit");
        }
        // Drops and the reactor are cleared so nothing is left in the test area.
        drops.forEach(Entity::discard);
        helper.setBlock(at, Blocks.AIR);
        ReactorRegistry.TEST_ONLINE.remove(owner);
        finish(helper, problems);
    }

    /**
     * Water around a lit reactor becomes downward Reactor Bubble Columns whose stage follows the
     * reactor's, the pull grows with the heat, and once the reactor is gone the columns turn back
     * into water.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 100)
    public static void reactorLodestoneBubbles(WorklingGameTestHelper helper) {
        var problems = new java.util.ArrayList<String>();
        ServerLevel level = helper.getLevel();
        BlockPos at = new BlockPos(3, 2, 3);
        java.util.UUID owner = onlineOwner();
        var be = reactor(helper, at, owner);
        // water on every side, from one block below to one above
        for (Direction side : Direction.Plane.HORIZONTAL) {
            // Twelve water blocks: four sides, each from one below the reactor to one above.
            for (int dy = -1; dy <= 1; dy++) helper.setBlock(at.relative(side).above(dy), Blocks.WATER);
        }
        be.update(level, 0);
        for (Direction side : Direction.Plane.HORIZONTAL) {
            for (int dy = -1; dy <= 1; dy++) {
                BlockState s = helper.getBlockState(at.relative(side).above(dy));
                if (!s.is(mod.workling.AllBlocks.REACTOR_BUBBLE_COLUMN.get())
                        || !s.getValue(net.minecraft.world.level.block.BubbleColumnBlock.DRAG_DOWN)
                        || s.getValue(mod.workling.content.experienceReactor.ReactorBubbleColumnBlock.STAGE)
                        != mod.workling.content.experienceReactor.ReactorStage.GREEN) {
                    problems.add(side + " " + dy + ": " + s);
                }
            }
        }
        // the pull follows the heat
        if (mod.workling.content.experienceReactor.ReactorBubbleColumnBlock.strength(
                mod.workling.content.experienceReactor.ReactorStage.GREEN) != 0.5F
            || mod.workling.content.experienceReactor.ReactorBubbleColumnBlock.strength(
                mod.workling.content.experienceReactor.ReactorStage.ORANGE) != 1.0F
            || mod.workling.content.experienceReactor.ReactorBubbleColumnBlock.strength(
                mod.workling.content.experienceReactor.ReactorStage.RED) <= 1.0F) {
            problems.add("pull green/orange/red " + mod.workling.content.experienceReactor.ReactorBubbleColumnBlock
                .strength(mod.workling.content.experienceReactor.ReactorStage.GREEN) + "/" + mod.workling.content
                .experienceReactor.ReactorBubbleColumnBlock.strength(mod.workling.content.experienceReactor
                .ReactorStage.ORANGE) + "/" + mod.workling.content.experienceReactor.ReactorBubbleColumnBlock
                .strength(mod.workling.content.experienceReactor.ReactorStage.RED));
        }
        // the columns follow the heat
        be.update(level, 24000);
        if (helper.getBlockState(at.east().above()).getValue(mod.workling.content.experienceReactor
                .ReactorBubbleColumnBlock.STAGE) != mod.workling.content.experienceReactor.ReactorStage.ORANGE) {
            problems.add("orange reactor, column " + helper.getBlockState(at.east().above()));
        }
        // the reactor gone, the columns turn back into water
        helper.setBlock(at, Blocks.AIR);
        ReactorRegistry.TEST_ONLINE.remove(owner);
        // The columns get 30 ticks to turn back into water before they are checked.
        helper.runAfterDelay(30, () -> {
            for (Direction side : Direction.Plane.HORIZONTAL) {
                for (int dy = -1; dy <= 1; dy++) {
                    if (!helper.getBlockState(at.relative(side).above(dy)).is(net.minecraft.world.level.block.Blocks.WATER)) {
                        problems.add("reactor gone, " + side + " " + dy + ": " + helper.getBlockState(at.relative(side).above(dy)));
                    }
                }
            }
            finish(helper, problems);
        });
    }

    /**
     * In the Nether a reactor starts orange, turns red at 6000 ticks and blows up at 9000; the
     * Overworld's stages and blast time stay as they were.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void reactorInTheNether(WorklingGameTestHelper helper) {
        var problems = new java.util.ArrayList<String>();
        // a fresh reactor in the Nether shows orange at once
        if (mod.workling.content.experienceReactor.ExperienceReactorBlockEntity.heatStage(0, true) !=
                mod.workling.content.experienceReactor.ReactorStage.ORANGE) {
            problems.add("cold in the Nether: " + mod.workling.content.experienceReactor
                .ExperienceReactorBlockEntity.heatStage(0, true));
        }
        // red comes at 6000 ticks
        if (mod.workling.content.experienceReactor.ExperienceReactorBlockEntity.heatStage(5999, true) !=
                mod.workling.content.experienceReactor.ReactorStage.ORANGE
            || mod.workling.content.experienceReactor.ExperienceReactorBlockEntity.heatStage(6000, true) !=
                mod.workling.content.experienceReactor.ReactorStage.RED) {
            problems.add("Nether orange not half as long");
        }
        // and it blows up at 9000
        if (mod.workling.content.experienceReactor.ExperienceReactorBlockEntity.blowUpAt(true) != 9000) {
            problems.add("Nether blows up at " + mod.workling.content.experienceReactor.ExperienceReactorBlockEntity.blowUpAt(true));
        }
        // and the Overworld is what it always was
        if (mod.workling.content.experienceReactor.ExperienceReactorBlockEntity.heatStage(0, false) !=
                mod.workling.content.experienceReactor.ReactorStage.GREEN
            || mod.workling.content.experienceReactor.ExperienceReactorBlockEntity.blowUpAt(false) != 42000) {
            problems.add("the Overworld changed");
        }
        finish(helper, problems);
    }

    /**
     * A reactor's last hour is dark: it is red, dim and gives no light. Just before, it is not dim
     * and gives full light.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void reactorLastHourIsDark(WorklingGameTestHelper helper) {
        var problems = new java.util.ArrayList<String>();
        ServerLevel level = helper.getLevel();
        BlockPos at = new BlockPos(3, 2, 3);
        java.util.UUID owner = onlineOwner();
        var be = reactor(helper, at, owner);
        // This test reads update's second argument as ticks added to the reactor's age. 40980 is
        // 20 ticks short of 41000, which is 1000 ticks (one in-game hour) before the 42000 blast.
        be.update(level, 40980);
        BlockState s = helper.getBlockState(at);
        if (s.getValue(mod.workling.content.experienceReactor.ExperienceReactorBlock.DIM)
                || s.getLightEmission() != 15) {
            problems.add("before its last hour: dim " + s.getValue(mod.workling.content.experienceReactor.ExperienceReactorBlock.DIM)
                + ", light " + s.getLightEmission());
        }
        // 40980 + 40 = 41020, inside the last 1000 ticks, so the block must now be RED, DIM and
        // give light 0.
        be.update(level, 40);
        s = helper.getBlockState(at);
        if (s.getValue(mod.workling.content.experienceReactor.ExperienceReactorBlock.STAGE)
                != mod.workling.content.experienceReactor.ReactorStage.RED
            || !s.getValue(mod.workling.content.experienceReactor.ExperienceReactorBlock.DIM)
            || s.getLightEmission() != 0) {
            problems.add("its last hour: " + s + ", light " + s.getLightEmission());
        }
        helper.setBlock(at, Blocks.AIR);
        ReactorRegistry.TEST_ONLINE.remove(owner);
        finish(helper, problems);
    }

    /**
     * A reactor at the end of its life blows up: with the blast scaled down it removes the reactor,
     * breaks most of an obsidian ring and the stone beside it, leaves bedrock standing, and marks a
     * radioactive area where it happened.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 60)
    public static void reactorBlast(WorklingGameTestHelper helper) {
        var problems = new java.util.ArrayList<String>();
        ServerLevel level = helper.getLevel();
        BlockPos at = new BlockPos(3, 3, 3);
        java.util.UUID owner = onlineOwner();
        var be = reactor(helper, at, owner);
        // obsidian ring 2 out (corners left open), a bedrock block and a stone block beside the reactor
        java.util.List<BlockPos> obsidian = new java.util.ArrayList<>();
        // The loop keeps cells where exactly one of |dx|, |dz| is 2. That gives 12 per layer (16
        // on the 5x5 edge, less 4 corners), and three layers (dy -1..1) make 36 blocks.
        for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) for (int dy = -1; dy <= 1; dy++) {
            if (Math.abs(dx) != 2 && Math.abs(dz) != 2) continue;
            if (Math.abs(dx) == 2 && Math.abs(dz) == 2) continue;
            BlockPos p = at.offset(dx, dy, dz);
            helper.setBlock(p, Blocks.OBSIDIAN);
            obsidian.add(p);
        }
        // Bedrock on one side and stone on the other, both one block up and one block across, so
        // they are the same distance from the reactor.
        helper.setBlock(at.offset(1, 1, 0), Blocks.BEDROCK);
        helper.setBlock(at.offset(-1, 1, 0), Blocks.STONE);
        // a small blast for the test
        float scale = mod.workling.content.experienceReactor.ReactorBlast.scale;
        mod.workling.content.experienceReactor.ReactorBlast.scale = 0.2F;
        try {
            // 42000 ticks is the Overworld blast time, so this one update sets it off.
            be.update(level, 42000);
            // finish the blast at once
            mod.workling.content.experienceReactor.ReactorBlast.finishAll(level.getServer());
        } finally {
            mod.workling.content.experienceReactor.ReactorBlast.scale = scale;
        }
        if (!helper.getBlockState(at).isAir()) problems.add("reactor still there: " + helper.getBlockState(at));
        if (!helper.getBlockState(at.offset(1, 1, 0)).is(Blocks.BEDROCK)) problems.add("bedrock broken");
        // the stone beside the reactor is within the blast
        if (!helper.getBlockState(at.offset(-1, 1, 0)).isAir()) problems.add("stone stands");
        long broken = obsidian.stream().filter(p -> !helper.getBlockState(p).is(Blocks.OBSIDIAN)).count();
        // With 36 blocks, 60% means at least 22 must be broken (36 * 0.6 = 21.6).
        if (broken < obsidian.size() * 0.6) {
            problems.add("obsidian broken " + broken + "/" + obsidian.size());
        }
        // the detonation leaves radiation where it happened
        var r = registry(helper);
        var area = r.radioactiveAt(level.dimension(), helper.absolutePos(at));
        // 72000 ticks is three in-game days (3 * 24000).
        if (area == null || area.left() != 72000L) {
            problems.add("radioactive area " + (area == null ? "none" : area.left()));
        }
        // 32 blocks along x is two 16-block chunks away.
        if (r.radioactiveAt(level.dimension(), helper.absolutePos(at).offset(32, 0, 0)) != null) {
            problems.add("radioactive 2 chunks away");
        }
        r.clearRadioactive();
        ReactorRegistry.TEST_ONLINE.remove(owner);
        finish(helper, problems);
    }

    /**
     * The blast's damage is an explosion with five death lines (200 rolls draw all five), and every
     * one has its line in the en_us and the pt_br files.
     */
    @GameTest(template = "empty_platform", timeoutTicks = 20)
    public static void reactorDeathLines(WorklingGameTestHelper helper) {
        var problems = new java.util.ArrayList<String>();
        var source = mod.workling.content.experienceReactor.ReactorBlast.damageSource(helper.getLevel());
        if (!source.is(net.minecraft.tags.DamageTypeTags.IS_EXPLOSION)) problems.add("not an explosion");
        Player victim = helper.makeMockPlayer(GameType.SURVIVAL);
        var keys = new java.util.HashSet<String>();
        // If the five lines are picked evenly, 200 rolls make missing one of them very unlikely. A
        // lasting shortfall points to a line that is never drawn.
        for (int i = 0; i < 200; i++) {
            if (source.getLocalizedDeathMessage(victim).getContents()
                    instanceof net.minecraft.network.chat.contents.TranslatableContents t) {
                keys.add(t.getKey());
            }
        }
        if (keys.size() != 5) problems.add("lines drawn " + keys);
        // every line has its en_us text
        for (String key : keys) {
            // Language.getInstance() on the server holds the en_us strings, so this checks the
            // English file only.
            if (!net.minecraft.locale.Language.getInstance().has(key)) {
                problems.add("no en_us text for " + key);
            }
        }
        // and pt_br has every key, plus the text the radioactive area's warning needs
        try (java.io.InputStream in = TestRelease028Beta3.class
                .getResourceAsStream("/assets/workling/lang/pt_br.json")) {
            // If pt_br.json is missing, getResourceAsStream gives null. The reader then throws,
            // and the catch reports it as a problem instead of crashing the test.
            com.google.gson.JsonObject pt = com.google.gson.JsonParser.parseReader(
                    new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            for (String key : keys) {
                if (!pt.has(key)) problems.add("no pt_br text for " + key);
            }
            // The warning key is checked in both languages because the radioactive-area test does
            // not look at its text.
            if (!pt.has("workling.experience_reactor.radioactive")
                || !net.minecraft.locale.Language.getInstance().has("workling.experience_reactor.radioactive")) {
                problems.add("no radioactive area warning text");
            }
        } catch (Exception e) {
            problems.add("pt_br: " + e);
        }
        finish(helper, problems);
    }

    /** A radioactive area poisons anyone standing in it, and is gone after three days. */
    @GameTest(template = "empty_platform", timeoutTicks = 40)
    public static void radioactiveAreaPoisons(WorklingGameTestHelper helper) {
        var problems = new java.util.ArrayList<String>();
        ServerLevel level = helper.getLevel();
        var r = registry(helper);
        BlockPos at = helper.absolutePos(new BlockPos(3, 2, 3));
        // The area is registered directly, with no blast, so this test depends only on the
        // registry.
        r.radioactive(level, at);
        ServerPlayer player = new ServerPlayer(level.getServer(), level,
                new com.mojang.authlib.GameProfile(java.util.UUID.randomUUID(), "test-mock-player"),
                net.minecraft.server.level.ClientInformation.createDefault()) {
            // These three handlers do nothing. The stock ones send effect packets over the
            // player's network connection, and a player built this way has none.
            @Override protected void onEffectAdded(MobEffectInstance e, Entity source) {}
            @Override protected void onEffectUpdated(MobEffectInstance e, boolean refresh, Entity source) {}
            @Override protected void onEffectsRemoved(java.util.Collection<MobEffectInstance> effects) {}
        };
        try {
            // inside (10 blocks out): poisoned
            player.setPos(net.minecraft.world.phys.Vec3.atCenterOf(at.offset(10, 0, 0)));
            // 10 blocks from the centre must be inside the area, and 48 blocks (three chunks) must
            // be outside it.
            if (r.expose(player) == null || !player.hasEffect(MobEffects.POISON)) {
                problems.add("not poisoned in the area");
            }
            // Poison is removed first, so the outside check cannot see the effect left from the
            // inside one.
            player.removeEffect(MobEffects.POISON);
            // outside: nothing
            player.setPos(net.minecraft.world.phys.Vec3.atCenterOf(at.offset(48, 0, 0)));
            if (r.expose(player) != null || player.hasEffect(MobEffects.POISON)) {
                problems.add("poisoned out of the area");
            }
            // just short of three days: still there, then nothing
            r.second(level.getServer(), 71980L);
            if (r.radioactiveAt(level.dimension(), at) == null) problems.add("gone before 3 days");
            r.second(level.getServer(), 20);
            if (r.radioactiveAt(level.dimension(), at) != null) problems.add("still there after 3 days");
        } finally {
            // The finally block clears the area even if a check throws, so it cannot poison
            // players in later tests.
            r.clearRadioactive();
        }
        finish(helper, problems);
    }
}
