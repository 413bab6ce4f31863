/*
 * Gametests in the regressions group covering copycat materials, golem builds of schematics and
 * the builder's test for decaying leaves. Most builder tests follow one pattern: open the ground,
 * make a deployed blueprint, set up a golem network through the TestRelease027Beta9 helpers, and
 * add the golems to the site's list each tick. They then poll with succeedWhen until the project's
 * statusMsg reads "finished", compare the world against the build map and fail if the watchdog
 * fired. The floor tests share the static releases map: floorSite stores each project's release
 * runnable, and assertFloorDone later removes and runs it. Copycat checks read the material
 * through material, which gives null where no copycat block entity stands.
 */
package mod.workling.infrastructure.gametest.tests;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mod.workling.AllBlocks;
import mod.workling.AllDataComponents;
import mod.workling.Workling;
import mod.workling.content.decoration.copycat.CopycatBlock;
import mod.workling.content.decoration.copycat.CopycatBlockEntity;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.andesiteGolem.BuilderGolem;
import mod.workling.content.equipment.andesiteGolem.BuilderProject;
import mod.workling.content.schematics.SchematicExport;
import mod.workling.content.schematics.SchematicItem;
import mod.workling.foundation.utility.NbtValueIO;
import mod.workling.foundation.utility.WorklingPaths;
import mod.workling.infrastructure.config.AllConfigs;
import mod.workling.infrastructure.config.CSchematics;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Regression tests for 0.2.8 beta 1. */
@GameTestGroup(path = "regressions")
public class TestRelease028Beta1 {

	/**
	 * Clicking a copycat with a block in hand puts that block in as the
	 * copycat's material and takes one from the stack, instead of placing the
	 * held block above or next to the copycat.
	 */
	@GameTest(template = "empty_platform", timeoutTicks = 100)
	public static void copycatTakesMaterialByHand(WorklingGameTestHelper helper) {
		// A survival player is used so that the click uses up the held stack; the checks below
		// expect each count to fall from 8 to 7.
		ServerPlayer player = (ServerPlayer) helper.makeMockServerPlayer(GameType.SURVIVAL);
		BlockPos panel = new BlockPos(2, 1, 2);
		BlockPos step = new BlockPos(4, 1, 2);
		helper.setBlock(panel, AllBlocks.COPYCAT_PANEL.getDefaultState()
				.setValue(BlockStateProperties.FACING, Direction.UP));
		helper.setBlock(step, AllBlocks.COPYCAT_STEP.getDefaultState());
		// The player stands at z 0, on the north side of both copycats at z 2, and one block up,
		// so both clicked faces point toward the player.
		player.setPos(Vec3.atCenterOf(helper.absolutePos(new BlockPos(3, 2, 0))));

		ItemStack planks = new ItemStack(Items.OAK_PLANKS, 8);
		// The interaction results are kept only for the failure message.
		InteractionResult r1 = click(helper, player, panel, planks, Direction.UP);
		ItemStack bricks = new ItemStack(Items.STONE_BRICKS, 8);
		// hit the step on its north face
		InteractionResult r2 = click(helper, player, step, bricks, Direction.NORTH);

		helper.runAfterDelay(2, () -> {
			// Both materials are null when the position no longer holds a copycat block entity,
			// and the first check treats that as a failure.
			BlockState p = material(helper, panel);
			BlockState s = material(helper, step);
			String why = "panel " + r1 + " -> " + p + ", step " + r2 + " -> " + s + ", planks left "
					+ planks.getCount() + ", bricks left " + bricks.getCount()
					+ ", above the panel " + helper.getBlockState(panel.above()).getBlock()
					+ ", north of the step " + helper.getBlockState(step.north()).getBlock();
			if (p == null || !p.is(Blocks.OAK_PLANKS) || s == null || !s.is(Blocks.STONE_BRICKS))
				helper.fail("copycat material not applied: " + why);
			// Each stack starts at 8, so exactly one item must have been used from each.
			if (planks.getCount() != 7 || bricks.getCount() != 7)
				helper.fail("one block should be used up: " + why);
			// The neighbour on the clicked side (above the panel, north of the step) must still be
			// air, or the held block was placed against the face instead of going into the
			// copycat.
			if (!helper.getBlockState(panel.above()).isAir() || !helper.getBlockState(step.north()).isAir())
				helper.fail("the held block was placed instead: " + why);
			helper.succeed();
		});
	}

	/**
	 * Puts the stack in the main hand and uses it on the given face through the server game mode.
	 * The hit point is the block centre pushed half a block along the face normal; for UP on a
	 * block at (x, y, z) it is (x+0.5, y+1.0, z+0.5), the middle of the top face. The same stack
	 * object is passed on, so the caller's stack shows whatever was used up.
	 */
	static InteractionResult click(WorklingGameTestHelper helper, ServerPlayer player,
		BlockPos rel, ItemStack stack, Direction face) {
		var level = helper.getLevel();
		BlockPos abs = helper.absolutePos(rel);
		player.setItemInHand(InteractionHand.MAIN_HAND, stack);
		Vec3 hit = Vec3.atCenterOf(abs).add(face.getStepX() * 0.5, face.getStepY() * 0.5,
				face.getStepZ() * 0.5);
		return player.gameMode.useItemOn(player, level, stack, InteractionHand.MAIN_HAND,
				new BlockHitResult(hit, face, abs, false));
	}

	/**
	 * Passed as the cathedral test's isolatedRange; each large test below has its own value.
	 */
	static final int CATHEDRAL_RANGE = 2795;


	/**
	 * The whole cathedral schematic, built by golems. Tune it from the command
	 * line with a system property, because gametests get no command arguments:
	 *
	 * <pre>
	 *   -Dworkling.cathedral="golems=5;file=catedral.nbt;mode=creative"
	 * </pre>
	 *
	 * {@code golems} sets how many golems carry it; {@code mode} is creative or
	 * survival (the latter fills the chests with all the materials and tops them
	 * up with gunpowder); {@code file} names the schematic in the uploaded
	 * schematics' {@code BuilderTest} folder.
	 */
	@GameTest(template = "empty_platform", timeoutTicks = 700_000, isolatedRange = CATHEDRAL_RANGE)
	public static void builderCathedralWhole(WorklingGameTestHelper helper) {
		var level = helper.getLevel();
		Map<String, String> args = new HashMap<>();
		// The property is split on ';' and each part at its first '='; parts with no '=' are
		// dropped, and a missing property gives all defaults. For example "golems=3;mode=survival"
		// gives 3 golems, survival and catedral.nbt. A golems value that is not a number makes
		// parseInt throw.
		for (String kv : System.getProperty("workling.cathedral", "").split(";"))
			if (kv.contains("="))
				args.put(kv.substring(0, kv.indexOf('=')).trim(), kv.substring(kv.indexOf('=') + 1).trim());
		int golems = Integer.parseInt(args.getOrDefault("golems", "5"));
		// Any mode other than exactly "survival", including none, runs in creative.
		boolean survival = "survival".equals(args.get("mode"));
		String file = args.getOrDefault("file", "catedral.nbt");
		// Prefix for every log line, for example "[cathedral 5 creative catedral.nbt]".
		String tag = "[cathedral " + golems + (survival ? " survival " : " creative ") + file + "]";

		// The schematic needs the Moreblocks blocks, so the test fails at once when one of them is
		// not registered.
		if (!BuiltInRegistries.BLOCK
			.containsKey(Identifier.fromNamespaceAndPath("workling_moreblocks", "cut_scorchia_bricks"))) {
			helper.fail("Workling: Moreblocks is not installed in this run");
			return;
		}
		if (!Files.exists(WorklingPaths.UPLOADED_SCHEMATICS_DIR.resolve("BuilderTest").resolve(file))) {
			helper.fail("copy " + file + " to " + WorklingPaths.UPLOADED_SCHEMATICS_DIR.resolve("BuilderTest"));
			return;
		}

		ServerPlayer owner = (ServerPlayer) helper.makeMockServerPlayer(survival ? GameType.SURVIVAL : GameType.CREATIVE);
		// The owner is put in the server's player list by UUID for the length of the build and
		// taken out again in the final check.
		level.getServer().getPlayerList().getPlayersByUUID().put(owner.getUUID(), owner);

		BlockPos min = new BlockPos(16, 1, 16);
		Runnable release = TestRelease027Beta9.openGround(helper, new BlockPos(-8, 0, -8),
			new BlockPos(71, 0, 67), 48);
		ItemStack blueprint = SchematicItem.create(level, file, "BuilderTest");
		blueprint.set(AllDataComponents.SCHEMATIC_DEPLOYED, true);
		blueprint.set(AllDataComponents.SCHEMATIC_ANCHOR, helper.absolutePos(min));
		// The schematic's box runs from (16, 1, 16) to (62, 32, 58).
		BlockPos max = min.offset(46, 31, 42);
		TestRelease027Beta9.Site site = TestRelease027Beta9.network(helper, golems, blueprint, Map.of(),
			min, max, TestRelease027Beta10.HOMES, owner);
		BuilderProject p = site.project();

		// turn on the builder's diagnostic log
		CSchematics diagnostics = AllConfigs.server().schematics;
		diagnostics.builderDiagnosticLog.set(true);
		diagnostics.builderDiagnosticLogSeconds.set(60);

		// Single-element arrays serve as mutable state for the tick lambda. progress holds the
		// last work signature, the tick it last changed and the longest gap seen so far.
		long[] progress = { -1, 0, 0 };
		boolean[] filled = { false };
		boolean[] placedLogged = { false };
		String[] verdict = { "not placed yet" };
		List<String> wrongAtEnd = new ArrayList<>();
		helper.onEachTick(() -> {
			long tick = helper.getTick();
			// collect the golems as soon as they spawn
			if (site.golems().isEmpty())
				for (AndesiteGolemChestBlockEntity chest : site.chests())
					if (chest.getGolem() instanceof BuilderGolem g)
						site.golems().add(g);
			// survival: fill the chests with every material the first time
			if (survival && p.printer.isLoaded() && !filled[0]) {
				// The flag is set before the fill, and the fill waits for the printer to load, so
				// the chests are filled once, with a loaded schematic.
				filled[0] = true;
				int stacks = p.creativeFill(level);
				Workling.LOGGER.warn("{} materials put in the chests: {}", tag, stacks);
			}
			// survival: keep the gunpowder topped up
			if (survival && tick % 100 == 0)
				for (AndesiteGolemChestBlockEntity chest : site.chests())
					chest.builder().gunpowder.setItem(0, new ItemStack(Items.GUNPOWDER, 64));
			// the instant the placement is done, before the take-down
			if (p.placementDone && !placedLogged[0]) {
				// The verdict is taken once, on the first tick placementDone is seen, so
				// wrongAtEnd records the world before the take-down.
				placedLogged[0] = true;
				verdict[0] = checkCathedral(helper, p, wrongAtEnd);
				Workling.LOGGER.warn("{} every block placed at tick {}: placed {}/{}, skipped for reach {}, "
					+ "late rounds {}, watchdog {}; {}",
					tag, tick, p.placed, p.toPlace, p.skippedForReachCount, p.lateRoundsDone, p.watchdogFired, verdict[0]);
			}
			if (tick % 2000 == 0)
				Workling.LOGGER.warn("{} tick {}{} watchdog {} layers {} late {}", tag, tick,
					TestRelease027Beta9.state(helper, site), p.watchdogFired, p.layersStarted, p.lateRoundsDone);
			// the stall watchdog: any sign of work resets the clock
			long sig = p.placed * 1000003L + p.clearedCount * 7919L + p.scaffolds.size() * 1009L;
			// A resting project also resets the clock, so planned idle time is not counted as a
			// stall.
			if (sig != progress[0] || p.resting()) {
				progress[0] = sig;
				progress[1] = tick;
			}
			progress[2] = Math.max(progress[2], tick - progress[1]);
			// More than 9000 ticks without a signature change fails the test, unless the project
			// already reports finished.
			if (tick - progress[1] > 9000 && !"finished".equals(p.statusMsg))
				helper.fail(tag + " stalled for " + (tick - progress[1]) + " ticks"
					+ TestRelease027Beta9.state(helper, site) + " watchdog " + p.watchdogFired);
		});

		helper.succeedWhen(() -> {
			if (!"finished".equals(p.statusMsg))
				helper.fail("not finished" + TestRelease027Beta9.state(helper, site));
			release.run();
			level.getServer().getPlayerList().getPlayersByUUID().remove(owner.getUUID());
			// The final log sums stuck rescues over the collected golems and lists each golem's
			// count of placed positions.
			Workling.LOGGER.warn("{} finished at tick {} (take-down included): {}, watchdog {}, stuck rescues {}, "
				+ "longest window without progress {}, placed per golem {}", tag, helper.getTick(), verdict[0],
				p.watchdogFired, site.golems().stream().mapToInt(g -> g.buildGoal().stuckRescues).sum(),
				progress[2], site.golems().stream().map(g -> g.buildGoal().placedPositions.size()).toList());
			// wrongAtEnd was filled when placement finished, so this fails on blocks that were
			// wrong before the take-down.
			if (!wrongAtEnd.isEmpty())
				helper.fail(tag + " " + verdict[0] + ": " + wrongAtEnd);
			if (p.watchdogFired > 0)
				helper.fail(tag + " the watchdog fired " + p.watchdogFired + " times");
		});
	}

	/** Counts the schematic's blocks found in the world and collects the wrong ones. Returns the summary line. */
	static String checkCathedral(WorklingGameTestHelper helper, BuilderProject p,
		List<String> wrong) {
		// Walks every position in the printer's world bounds. Air and structure void in the
		// schematic are skipped and are not counted as wanted.
		var level = helper.getLevel();
		int wanted = 0, right = 0, lanterns = 0, lanternsWanted = 0, copycats = 0, copycatsRight = 0;
		BoundingBox b = p.printer.getWorldBounds();
		for (BlockPos pos : BlockPos.betweenClosed(b.minX(), b.minY(), b.minZ(), b.maxX(), b.maxY(), b.maxZ())) {
			BlockState want = p.printer.schematicStateAt(pos);
			if (want.isAir() || want.is(Blocks.STRUCTURE_VOID))
				continue;
			wanted++;
			BlockState there = level.getBlockState(pos);
			// a block of the wanted kind counts, whatever its state
			boolean ok = BuilderProject.sameBlock(want, there) || there.is(want.getBlock());
			if (want.is(Blocks.LANTERN)) {
				lanternsWanted++;
				if (ok)
					lanterns++;
			}
			// A copycat with the wrong material still counts as right in the block total, but it
			// is added to the wrong list. Its entries are not capped, and any entry fails the
			// cathedral test.
			if (ok && want.getBlock() instanceof CopycatBlock) {
				copycats++;
				// a copycat also has to wear the schematic's material
				if (CopycatBlockEntity.materialDiffers(p.printer.schematicBlockEntityAt(pos),
					level.getBlockEntity(pos)))
					wrong.add("copycat at " + helper.relativePos(pos) + " wears "
						+ material(helper, helper.relativePos(pos)));
				else
					copycatsRight++;
			}
			if (ok)
				right++;
			else if (wrong.size() < 40)
				wrong.add(helper.relativePos(pos) + " is " + there + " not " + want);
		}
		// Example result: "120/122 blocks, lanterns 3/3, copycats with the schematic's material
		// 5/6".
		return right + "/" + wanted + " blocks, lanterns " + lanterns + "/" + lanternsWanted
			+ ", copycats with the schematic's material " + copycatsRight + "/" + copycats;
	}


	static final int LISTING_RANGE = 2796;
	static final int REPLAY_RANGE = 2797;
	static final int SPOIL_RANGE = 2798;


	/** The 34x34 stone floor the late tests build on, with a lantern and a torch on top. */
	static Map<BlockPos, BlockState> floorBuild(BlockPos min) {
		// The insertion order is kept: 34 × 34 = 1156 stone positions, then the lantern and the
		// torch, 1158 entries in all.
		Map<BlockPos, BlockState> build = new LinkedHashMap<>();
		for (int x = 0; x < 34; x++)
			for (int z = 0; z < 34; z++)
				build.put(min.offset(x, 0, z), Blocks.STONE.defaultBlockState());
		build.put(min.offset(17, 1, 17), Blocks.LANTERN.defaultBlockState());
		build.put(min.offset(9, 1, 25), Blocks.TORCH.defaultBlockState());
		return build;
	}

	/**
	 * Makes the blueprint from the full floor first, then lays every stone not listed in missing,
	 * so the builder has only the missing stones, the lantern and the torch left to do. It uses
	 * one golem with its home at (4, 1, 4), and it records the project's release runnable for
	 * assertFloorDone.
	 */
	static TestRelease027Beta9.Site floorSite(WorklingGameTestHelper helper, String file,
		List<BlockPos> missing) {
		ServerPlayer owner = (ServerPlayer) helper.makeMockServerPlayer(GameType.SURVIVAL);
		BlockPos min = new BlockPos(12, 1, 2);
		Runnable release = TestRelease027Beta9.openGround(helper, new BlockPos(-6, 0, -6),
			new BlockPos(52, 0, 42), 8);
		Map<BlockPos, BlockState> build = floorBuild(min);
		// The blueprint box runs from min to min + (33, 3, 33), covering the floor and the blocks
		// on top of it.
		ItemStack blueprint = TestRelease027Beta9.blueprint(helper, build, min,
			min.offset(33, 3, 33), file);
		build.forEach((pos, state) -> {
			if (!missing.contains(pos) && state.is(Blocks.STONE))
				helper.setBlock(pos, state);
		});
		TestRelease027Beta9.Site site = TestRelease027Beta9.network(helper, 1, blueprint, build, min,
			min.offset(33, 3, 33), List.of(new BlockPos(4, 1, 4)), owner);
		helper.onEachTick(() -> { if (site.golems().isEmpty())
			for (AndesiteGolemChestBlockEntity chest : site.chests())
				if (chest.getGolem() instanceof BuilderGolem g)
					site.golems().add(g); });
		releases.put(site.project(), release);
		return site;
	}

	/**
	 * Keyed by object identity, so the lookup does not depend on how BuilderProject defines equals
	 * or hashCode. The map is static and shared across tests, and each entry is removed in
	 * assertFloorDone.
	 */
	private static final Map<BuilderProject, Runnable> releases =
		new IdentityHashMap<>();

	/**
	 * Fails unless the project is finished, every build position holds the wanted block type (its
	 * state is not compared) and the watchdog never fired. It then removes and runs the release
	 * stored by floorSite; nothing is run for a project that floorSite did not make.
	 */
	static void assertFloorDone(WorklingGameTestHelper helper, TestRelease027Beta9.Site site) {
		BuilderProject p = site.project();
		if (!"finished".equals(p.statusMsg))
			helper.fail("not finished" + TestRelease027Beta9.state(helper, site)
				+ " listing open " + p.listingOpen() + " watchdog " + p.watchdogFired);
		for (var e : site.build().entrySet())
			if (!helper.getBlockState(e.getKey()).is(e.getValue().getBlock()))
				helper.fail("block " + e.getKey() + " is " + helper.getBlockState(e.getKey())
					+ ", not " + e.getValue());
		if (p.watchdogFired > 0)
			helper.fail("the watchdog fired " + p.watchdogFired + " times");
		Runnable release = releases.remove(p);
		if (release != null)
			release.run();
	}

	/** A floor laid but for its first block is finished by the builder. */
	@GameTest(template = "empty_platform", timeoutTicks = 12000, isolatedRange = LISTING_RANGE)
	public static void builderLayerListingResumes(WorklingGameTestHelper helper) {
		BlockPos min = new BlockPos(12, 1, 2);
		// Only the floor's first corner, at min, is left out.
		TestRelease027Beta9.Site site = floorSite(helper, "builder_028_listing",
			List.of(min));
		helper.succeedWhen(() -> assertFloorDone(helper, site));
	}

	/** Pressing play again while the build runs, once the first missing block is in,
	 *  still leads to a finished floor. */
	@GameTest(template = "empty_platform", timeoutTicks = 12000, isolatedRange = REPLAY_RANGE)
	public static void builderPlayNearTheEnd(WorklingGameTestHelper helper) {
		BlockPos min = new BlockPos(12, 1, 2);
		TestRelease027Beta9.Site site = floorSite(helper, "builder_028_replay",
			List.of(min, min.offset(20, 0, 3), min.offset(33, 0, 33)));
		boolean[] replayed = { false };
		helper.onEachTick(() -> {
			BuilderProject p = site.project();
			// Play is pressed once, on the first tick where something has been placed, the first
			// corner is stone and the project is still running.
			if (!replayed[0] && p.placed > 0 && helper.getBlockState(min).is(Blocks.STONE)
				&& p.running()) {
				replayed[0] = true;
				p.play();
			}
		});
		helper.succeedWhen(() -> {
			if (!replayed[0])
				helper.fail("play not pressed yet");
			assertFloorDone(helper, site);
		});
	}

	/** A placed block replaced by another one while the build runs is queued
	 *  and placed again. */
	@GameTest(template = "empty_platform", timeoutTicks = 16000, isolatedRange = SPOIL_RANGE)
	public static void builderPlacesASpoiledBlockAgain(WorklingGameTestHelper helper) {
		BlockPos min = new BlockPos(12, 1, 2);
		List<BlockPos> missing = new ArrayList<>();
		// Rows z 0 to 5 across all 34 x positions are left out, 204 stones in all.
		for (int x = 0; x < 34; x++)
			for (int z = 0; z < 6; z++)
				missing.add(min.offset(x, 0, z));
		TestRelease027Beta9.Site site = floorSite(helper, "builder_028_spoil", missing);
		// The spoiled position, min + (2, 0, 1), lies in the left-out strip, so the builder itself
		// places it before it is swapped.
		BlockPos spoiled = min.offset(2, 0, 1);
		boolean[] done = { false };
		helper.onEachTick(() -> {
			BuilderProject p = site.project();
			// The swap happens once: when more than 40 blocks are placed and the spoiled position
			// already holds stone, it becomes cobblestone.
			if (!done[0] && p.running() && p.placed > 40
				&& helper.getBlockState(spoiled).is(Blocks.STONE)) {
				done[0] = true;
				helper.setBlock(spoiled, Blocks.COBBLESTONE.defaultBlockState());
			}
		});
		helper.succeedWhen(() -> {
			if (!done[0])
				helper.fail("not spoiled yet");
			assertFloorDone(helper, site);
			// placedAgain must show at least one requeued placement, not just a finished floor.
			if (site.project().placedAgain < 1)
				helper.fail("the spoiled block was not queued again (placedAgain 0)");
		});
	}

	/** Sets up three dressed copycats, saves them as a schematic, clears them
	 *  again and returns the deployed blueprint. */
	static ItemStack copycatBlueprint(WorklingGameTestHelper helper,
		Map<BlockPos, BlockState> build, String file) {
		// Adds the three copycats to the caller's map, which stays filled so callers can compare
		// against it. It places every entry, dresses the copycats, saves the box from HUT to HUT +
		// (6, 2, 2), and turns the entries back to air so the builder must place them.
		BlockPos at = TestRelease027Beta8.HUT;
		build.put(at.offset(1, 0, 1), AllBlocks.COPYCAT_PANEL.getDefaultState()
			.setValue(BlockStateProperties.FACING, Direction.UP));
		build.put(at.offset(3, 0, 1), AllBlocks.COPYCAT_STEP.getDefaultState());
		build.put(at.offset(5, 0, 1), AllBlocks.COPYCAT_PANEL.getDefaultState()
			.setValue(BlockStateProperties.FACING, Direction.NORTH));
		build.forEach(helper::setBlock);
		dress(helper, at.offset(1, 0, 1), Blocks.OAK_PLANKS);
		dress(helper, at.offset(3, 0, 1), Blocks.STONE_BRICKS);
		dress(helper, at.offset(5, 0, 1), Blocks.OAK_PLANKS);

		var level = helper.getLevel();
		SchematicExport.saveSchematic(WorklingPaths.UPLOADED_SCHEMATICS_DIR.resolve("BuilderTest"),
			file, true, level, helper.absolutePos(at), helper.absolutePos(at.offset(6, 2, 2)));
		build.keySet().forEach(p -> helper.setBlock(p, Blocks.AIR));
		// The export is read back under its file name with ".nbt" added, then deployed and
		// anchored at HUT.
		ItemStack blueprint = SchematicItem.create(level, file + ".nbt", "BuilderTest");
		blueprint.set(AllDataComponents.SCHEMATIC_DEPLOYED, true);
		blueprint.set(AllDataComponents.SCHEMATIC_ANCHOR, helper.absolutePos(at));
		return blueprint;
	}

	/**
	 * Gives a copycat its material and records one of that block as the used item. A position
	 * without a copycat block entity is left alone.
	 */
	static void dress(WorklingGameTestHelper helper, BlockPos rel, Block material) {
		if (helper.getLevel().getBlockEntity(helper.absolutePos(rel)) instanceof CopycatBlockEntity cbe) {
			cbe.setMaterial(material.defaultBlockState());
			cbe.setConsumedItem(new ItemStack(material));
		}
	}

	/**
	 * The builder finishes all three copycats each wearing its schematic material, including the
	 * third, which already stands bare and has to be dressed where it is.
	 */
	@GameTest(template = "vault_platform", timeoutTicks = 6000)
	public static void builderPlacesCopycatsWithTheirMaterial(WorklingGameTestHelper helper) {
		ServerPlayer owner = (ServerPlayer) helper.makeMockServerPlayer(GameType.SURVIVAL);
		Map<BlockPos, BlockState> build = new LinkedHashMap<>();
		ItemStack blueprint = copycatBlueprint(helper, build, "builder_028_copycats");

		BlockPos at = TestRelease027Beta8.HUT;
		// the last copycat is already in place, without its material
		helper.setBlock(at.offset(5, 0, 1), build.get(at.offset(5, 0, 1)));
		TestRelease027Beta9.Site site = TestRelease027Beta9.network(helper, 1, blueprint, build, at,
			at.offset(6, 2, 2), List.of(new BlockPos(2, 1, 2)), owner);
		// what a player stocks by hand: the two materials
		site.project().materials.addItem(new ItemStack(Items.OAK_PLANKS, 8));
		site.project().materials.addItem(new ItemStack(Items.STONE_BRICKS, 8));

		helper.succeedWhen(() -> {
			BuilderProject p = site.project();
			if (!"finished".equals(p.statusMsg))
				helper.fail("not finished" + TestRelease027Beta9.state(helper, site)
					+ " missing " + p.missingItem);
			BlockState a = material(helper, at.offset(1, 0, 1));
			BlockState b = material(helper, at.offset(3, 0, 1));
			BlockState c = material(helper, at.offset(5, 0, 1));
			if (a == null || !a.is(Blocks.OAK_PLANKS) || b == null || !b.is(Blocks.STONE_BRICKS)
				|| c == null || !c.is(Blocks.OAK_PLANKS))
				helper.fail("copycats wear " + a + ", " + b + ", " + c);
		});
	}

	/** A missing copycat material is named by the pause, and the builder pauses
	 *  for it only once. */
	@GameTest(template = "vault_platform", timeoutTicks = 6000)
	public static void builderCopycatPauseNamesItsMaterial(WorklingGameTestHelper helper) {
		ServerPlayer owner = (ServerPlayer) helper.makeMockServerPlayer(GameType.SURVIVAL);
		Map<BlockPos, BlockState> build = new LinkedHashMap<>();
		ItemStack blueprint = copycatBlueprint(helper, build, "builder_028_copycat_pause");
		BlockPos at = TestRelease027Beta8.HUT;
		TestRelease027Beta9.Site site = TestRelease027Beta9.network(helper, 1, blueprint, build, at,
			at.offset(6, 2, 2), List.of(new BlockPos(2, 1, 2)), owner);
		BuilderProject p = site.project();
		// Only the stone bricks are stocked, so the build must pause for the planks.
		p.materials.addItem(new ItemStack(Items.STONE_BRICKS, 8));
		// count every flip into missingBlock, so a resume-pause loop cannot
		// hide behind a single sample of the status
		int[] flips = { 0 };
		String[] last = { "" };
		boolean[] given = { false };
		helper.onEachTick(() -> {
			// Counts only changes into missingBlock. For example, the sequence running,
			// missingBlock, missingBlock, running, missingBlock gives 2.
			if (!p.statusMsg.equals(last[0]) && "missingBlock".equals(p.statusMsg))
				flips[0]++;
			last[0] = p.statusMsg;
			// The planks are given once, on a paused tick after tick 400, and the missing item is
			// checked at that moment.
			if (!given[0] && "missingBlock".equals(p.statusMsg) && helper.getTick() > 400) {
				// the planks are what the pause waits for, not the stone bricks
				if (p.missingItem == null || !p.missingItem.is(Items.OAK_PLANKS))
					helper.fail("the pause names " + p.missingItem + ", not oak planks");
				given[0] = true;
				p.materials.addItem(new ItemStack(Items.OAK_PLANKS, 8));
			}
		});
		helper.succeedWhen(() -> {
			if (!given[0])
				helper.fail("no pause for the planks yet" + TestRelease027Beta9.state(helper, site));
			if (!"finished".equals(p.statusMsg))
				helper.fail("not finished" + TestRelease027Beta9.state(helper, site));
			// More than one pause means the builder resumed and paused again for the same planks.
			if (flips[0] > 1)
				helper.fail("paused " + flips[0] + " times for the same planks (the pause/resume loop)");
			BlockState a = material(helper, at.offset(1, 0, 1));
			if (a == null || !a.is(Blocks.OAK_PLANKS))
				helper.fail("the panel wears " + a);
		});
	}

	static final int ROOF_RANGE = 2799;

	/** A spire on the roof of a walled hall: the golems must place everything,
	 *  up to the spire's top, without giving up any position for reach. */
	@GameTest(template = "empty_platform", timeoutTicks = 30000, isolatedRange = ROOF_RANGE)
	public static void builderReachesASpireOnTheRoof(WorklingGameTestHelper helper) {
		ServerPlayer owner = (ServerPlayer) helper.makeMockServerPlayer(GameType.SURVIVAL);
		BlockPos min = new BlockPos(14, 1, 4);
		Runnable release = TestRelease027Beta9.openGround(helper, new BlockPos(-6, 0, -6),
			new BlockPos(36, 0, 26), 24);
		Map<BlockPos, BlockState> build = new LinkedHashMap<>();
		for (int x = 0; x < 9; x++)
			for (int z = 0; z < 9; z++) {
				// The walls are the 32 border columns of the 9 × 9 footprint, eight high (y 0 to
				// 7) with a two-high door at x 4, z 0. That gives 254 bricks, plus an 81-plank
				// roof at y 8.
				boolean wall = x == 0 || x == 8 || z == 0 || z == 8;
				// The loop test includes wall, so inner columns get no blocks below the roof.
				for (int y = 0; y < 8 && wall; y++)
					if (!(x == 4 && z == 0 && y < 2)) // a door, two high
						build.put(min.offset(x, y, z), Blocks.STONE_BRICKS.defaultBlockState());
				build.put(min.offset(x, 8, z), Blocks.OAK_PLANKS.defaultBlockState());
			}
		// A six-block spire rises from the roof centre, from y 9 to 14, and a hanging lantern sits
		// under the roof inside the hall.
		for (int y = 9; y < 15; y++)
			build.put(min.offset(4, y, 4), Blocks.STONE_BRICKS.defaultBlockState());
		build.put(min.offset(4, 7, 4), Blocks.LANTERN.defaultBlockState()
			.setValue(BlockStateProperties.HANGING, true));
		// max reaches the spire's top, min + (8, 14, 8).
		BlockPos max = min.offset(8, 14, 8);
		ItemStack blueprint = TestRelease027Beta9.blueprint(helper, build, min, max,
			"builder_028_spire");
		TestRelease027Beta9.Site site = TestRelease027Beta9.network(helper, 3, blueprint, build,
			min, max, TestRelease027Beta10.HOMES, owner);
		helper.onEachTick(() -> { if (site.golems().isEmpty())
			for (AndesiteGolemChestBlockEntity chest : site.chests())
				if (chest.getGolem() instanceof BuilderGolem g)
					site.golems().add(g); });

		helper.succeedWhen(() -> {
			BuilderProject p = site.project();
			if (!"finished".equals(p.statusMsg))
				helper.fail("not finished" + TestRelease027Beta9.state(helper, site));
			// Only block types are compared, so the lantern's hanging property is not checked.
			for (var e : build.entrySet())
				if (!helper.getBlockState(e.getKey()).is(e.getValue().getBlock()))
					helper.fail("block " + e.getKey() + " is " + helper.getBlockState(e.getKey())
						+ ", not " + e.getValue());
			// Any position skipped for reach fails the test, even if a later round placed it.
			if (p.skippedForReachCount > 0)
				helper.fail(p.skippedForReachCount + " tries of positions given up for reach "
					+ "(skipped, before the late rounds)");
			if (p.watchdogFired > 0)
				helper.fail("the watchdog fired " + p.watchdogFired + " times");
			release.run();
		});
	}

	/**
	 * Gives the copycat's material, or null when the position holds no copycat block entity.
	 */
	static BlockState material(WorklingGameTestHelper helper, BlockPos rel) {
		return helper.getLevel().getBlockEntity(helper.absolutePos(rel)) instanceof CopycatBlockEntity cbe
			? cbe.getMaterial() : null;
	}

	/** Copycats read a material saved as a plain {@code {Name, Properties}} block
	 *  state tag, axis included; with Moreblocks installed, a {@code create:} name
	 *  reads as the moreblocks block. */
	@GameTest(template = "empty_platform", timeoutTicks = 100)
	public static void copycatReadsOldMaterialData(WorklingGameTestHelper helper) {
		var level = helper.getLevel();
		BlockPos a = new BlockPos(2, 1, 2);
		BlockPos b = new BlockPos(4, 1, 2);
		helper.setBlock(a, AllBlocks.COPYCAT_PANEL.getDefaultState()
			.setValue(BlockStateProperties.FACING, Direction.UP));
		helper.setBlock(b, AllBlocks.COPYCAT_STEP.getDefaultState());

		// Builds the tag by hand: Material as {Name, Properties{axis: z}} and Item as {id, count},
		// then loads it into the panel's block entity.
		CompoundTag old = new CompoundTag();
		CompoundTag state = new CompoundTag();
		state.putString("Name", "minecraft:spruce_log");
		CompoundTag properties = new CompoundTag();
		properties.putString("axis", "z");
		state.put("Properties", properties);
		old.put("Material", state);
		CompoundTag item = new CompoundTag();
		item.putString("id", "minecraft:spruce_log");
		item.putInt("count", 1);
		old.put("Item", item);
		level.getBlockEntity(helper.absolutePos(a))
			.loadWithComponents(NbtValueIO.fromTag(old, level.registryAccess()));
		BlockState m = material(helper, a);
		// The axis must come through as Z, not just the log's block.
		if (m == null || !m.is(Blocks.SPRUCE_LOG) || m.getValue(BlockStateProperties.AXIS) != Direction.Axis.Z)
			helper.fail("old {Name, Properties} material read as " + m);

		Identifier scorchia = Identifier.fromNamespaceAndPath("workling_moreblocks", "cut_scorchia_bricks");
		// The create: name check runs only when the Moreblocks block is registered; without it the
		// test passes on the spruce check alone.
		if (BuiltInRegistries.BLOCK.containsKey(scorchia)) {
			CompoundTag create = new CompoundTag();
			CompoundTag cs = new CompoundTag();
			cs.putString("Name", "create:cut_scorchia_bricks");
			create.put("Material", cs);
			CompoundTag ci = new CompoundTag();
			ci.putString("id", "create:cut_scorchia_bricks");
			ci.putInt("count", 1);
			create.put("Item", ci);
			level.getBlockEntity(helper.absolutePos(b))
				.loadWithComponents(NbtValueIO.fromTag(create, level.registryAccess()));
			BlockState c = material(helper, b);
			if (c == null || !c.is(BuiltInRegistries.BLOCK.getValue(scorchia)))
				helper.fail("create:cut_scorchia_bricks read as " + c);
		}
		helper.succeed();
	}

	/** Only leaves that will actually decay hold the build; player-placed leaves
	 *  and leaves next to a trunk do not. */
	@GameTest(template = "empty_platform", timeoutTicks = 100)
	public static void builderWaitsOnlyForDecayingLeaves(WorklingGameTestHelper helper) {
		// Non-persistent leaves at distance 7, the value the test's message treats as having no
		// log within 6.
		BlockState loose = Blocks.OAK_LEAVES.defaultBlockState()
			.setValue(LeavesBlock.PERSISTENT, false).setValue(LeavesBlock.DISTANCE, 7);
		if (!BuilderProject.decayingLeaves(loose))
			helper.fail("leaves with no log within 6 should decay");
		if (BuilderProject.decayingLeaves(loose.setValue(LeavesBlock.PERSISTENT, true)))
			helper.fail("player-placed leaves never decay");
		if (BuilderProject.decayingLeaves(Blocks.STONE.defaultBlockState()))
			helper.fail("stone is no leaves");

		// leaves placed beside a log get their distance updated and stay
		BlockPos log = new BlockPos(2, 1, 2);
		BlockPos leaves = new BlockPos(3, 1, 2);
		helper.setBlock(leaves, loose);
		helper.setBlock(log, Blocks.OAK_LOG.defaultBlockState());
		helper.runAfterDelay(10, () -> {
			BlockState there = helper.getBlockState(leaves);
			if (!there.is(Blocks.OAK_LEAVES))
				helper.fail("leaves next to a trunk decayed: " + there);
			if (BuilderProject.decayingLeaves(there))
				helper.fail("leaves next to a trunk counted as decaying: " + there);
			helper.succeed();
		});
	}

}
