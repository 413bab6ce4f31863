/*
 * Runs server game tests on an empty platform for the experience reactor, mod blocks that must
 * stop rain, stocker names in the delivery directory and the jetpack touch-down. The reactor tests
 * place a block and its block entity through reactor, then drive it with explicit tick counts via
 * update. They read the stage from the block state and the held chunks from the ReactorRegistry
 * entry. They share the static ReactorRegistry.TEST_ONLINE set, testSimulationDistance and
 * ReactorBlast.scale, so each test removes its owners and puts changed values back before it ends.
 * Every test gathers problem strings and ends with a single call to finish.
 */
package mod.workling.infrastructure.gametest.tests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import mod.workling.AllBlocks;
import mod.workling.AllEntityTypes;
import mod.workling.AllItems;
import mod.workling.Workling;
import mod.workling.content.equipment.backpack.PlayerGear;
import mod.workling.content.equipment.deliveryGolem.DeliveryDirectory;
import mod.workling.content.equipment.jetpack.Jetpack;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolem;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlock;
import mod.workling.content.equipment.redstoneGolem.RedstoneGolemChestBlockEntity;
import mod.workling.content.experienceReactor.ExperienceReactorBlock;
import mod.workling.content.experienceReactor.ExperienceReactorBlockEntity;
import mod.workling.content.experienceReactor.ReactorBlast;
import mod.workling.content.experienceReactor.ReactorLodestoneBlock;
import mod.workling.content.experienceReactor.ReactorRegistry;
import mod.workling.content.experienceReactor.ReactorStage;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Release 0.2.8 beta 2 regressions: the experience reactor (lodestone, heat stages, water cooling, blast, per-owner
 * limit, absent owner, recipes), full blocks stopping rain, stocker names in the delivery directory and the jetpack
 * touch-down. Other 0.2.8 tests: {@link TestRelease028Beta1}.
 */
@GameTestGroup(path = "regressions")
public class TestRelease028Beta2 {

	/** {@link WorklingGameTestHelper#fail} wants one string, the tests have several facts to check. */
	private static void finish(WorklingGameTestHelper helper, List<String> problems) {
		// The count goes in front and the problems are joined with "; ", so ["off", "lit"] fails
		// as "2 problems: off; lit". An empty list succeeds. This call ends the test, so it must
		// come after every check.
		if (!problems.isEmpty()) helper.fail(problems.size() + " problems: " + String.join("; ", problems));
		else helper.succeed();
	}

	/** A placed reactor, on a lodestone or not, placed by the given owner. */
	private static ExperienceReactorBlockEntity reactor(WorklingGameTestHelper helper, BlockPos rel, boolean lodestone, UUID owner) {
		// The lodestone goes directly beneath rel, the one block the reactor tests toggle to
		// switch a reactor on and off.
		if (lodestone) helper.setBlock(rel.below(), Blocks.LODESTONE);
		helper.setBlock(rel, AllBlocks.EXPERIENCE_REACTOR.getDefaultState());
		// The block entity exists only after setBlock above, so the lookup has to come after
		// placement.
		ExperienceReactorBlockEntity be = (ExperienceReactorBlockEntity) helper.getBlockEntity(rel, ExperienceReactorBlockEntity.class);
		// placedBy records the owner in the level's registry; later checks read it back as
		// entry(...).owner().
		be.placedBy(helper.getLevel(), owner);
		return be;
	}

	/** Its stage straight from its block state; it being not a reactor block gives null. */
	private static ReactorStage stage(WorklingGameTestHelper helper, BlockPos rel) {
		BlockState state = helper.getBlockState(rel);
		// Null rather than OFF lets the blast test tell a destroyed reactor apart from one that is
		// only switched off.
		return state.getBlock() instanceof ExperienceReactorBlock ? state.getValue(ExperienceReactorBlock.STAGE) : null;
	}

	private static ReactorRegistry registry(WorklingGameTestHelper helper) {
		return ReactorRegistry.get(helper.getLevel().getServer());
	}

	private static ReactorRegistry.Entry entry(WorklingGameTestHelper helper, BlockPos rel) {
		// The registry is keyed by dimension and absolute position. Once the reactor is gone this
		// gives null, which several tests check for.
		return registry(helper).entry(helper.getLevel().dimension(), helper.absolutePos(rel));
	}

	/** The chunks of its 3x3 around a reactor, as they are held. */
	private static Set<Long> around(WorklingGameTestHelper helper, BlockPos rel) {
		// Packs the reactor's own chunk and its eight neighbours into longs, the same form
		// ticketed() returns, so the two sets can be compared with equals. For a reactor in chunk
		// (5, -2) that is x 4..6 by z -3..-1, nine keys.
		ChunkPos c = ChunkPos.containing(helper.absolutePos(rel));
		Set<Long> out = new HashSet<>();
		for (int dx = -1; dx <= 1; dx++)
			for (int dz = -1; dz <= 1; dz++) out.add(ChunkPos.pack(c.x() + dx, c.z() + dz));
		return out;
	}

	/** A random owner who counts as online for the duration of the test. */
	private static UUID onlineOwner() {
		// A fresh random UUID keeps tests from sharing owners; the set is static, so each test
		// must remove the owner again or it stays online for later tests.
		UUID owner = UUID.randomUUID();
		ReactorRegistry.TEST_ONLINE.add(owner);
		return owner;
	}

	/** Fills or clears the 3x3x3 around a reactor with water, except the reactor itself and the block beneath it. */
	private static void water(WorklingGameTestHelper helper, BlockPos reactor, boolean on) {
		// Walks all 27 positions of the cube; the skip below leaves 25 to fill or clear.
		for (int dx = -1; dx <= 1; dx++)
			for (int dy = -1; dy <= 1; dy++)
				for (int dz = -1; dz <= 1; dz++) {
					// Skips the reactor (dy 0) and the lodestone under it (dy -1), so the water
					// never replaces either. The block above the reactor is still filled.
					if (dx == 0 && dz == 0 && dy <= 0) continue;
					helper.setBlock(reactor.offset(dx, dy, dz), on ? Blocks.WATER : Blocks.AIR);
				}
	}

	@GameTest(template = "empty_platform", timeoutTicks = 40)
	public static void reactorWorksOnlyOnALodestone(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		ServerLevel level = helper.getLevel();
		BlockPos at = new BlockPos(3, 2, 3);
		UUID owner = onlineOwner();
		// Placed without a lodestone first, to check that nothing switches on by itself.
		ExperienceReactorBlockEntity be = reactor(helper, at, false, owner);
		// A step of zero ticks re-evaluates the reactor's surroundings without advancing its heat.
		be.update(level, 0);
		if (stage(helper, at) != ReactorStage.OFF || !entry(helper, at).ticketed().isEmpty())
			problems.add("without a lodestone: " + stage(helper, at) + ", chunks " + entry(helper, at).ticketed());
		// An off reactor must give no light, a lit one the full 15 checked further down.
		if (helper.getBlockState(at).getLightEmission() != 0) problems.add("off reactor gives light");
		// The same block entity picks up the new lodestone on its next update, so the reactor does
		// not need placing again.
		helper.setBlock(at.below(), Blocks.LODESTONE);
		be.update(level, 0);
		if (stage(helper, at) != ReactorStage.GREEN) problems.add("on a lodestone: " + stage(helper, at));
		// A green reactor must hold exactly its 3x3 of chunks, no more and no fewer.
		if (!entry(helper, at).ticketed().equals(around(helper, at)))
			problems.add("chunks held " + entry(helper, at).ticketed().size() + ", not its 3x3");
		if (helper.getBlockState(at).getLightEmission() != 15)
			problems.add("lit reactor light " + helper.getBlockState(at).getLightEmission());
		if (!be.getBlockState().is(AllBlocks.EXPERIENCE_REACTOR.get()) || !owner.equals(entry(helper, at).owner()))
			problems.add("owner " + entry(helper, at).owner());
		// Replacing the lodestone must both switch the reactor off and give up every chunk it
		// held.
		helper.setBlock(at.below(), Blocks.STONE);
		be.update(level, 0);
		if (stage(helper, at) != ReactorStage.OFF || !entry(helper, at).ticketed().isEmpty())
			problems.add("lodestone gone: " + stage(helper, at) + ", chunks " + entry(helper, at).ticketed().size());
		// Removing the block and the online owner keeps this test from leaking into later ones.
		helper.setBlock(at, Blocks.AIR);
		ReactorRegistry.TEST_ONLINE.remove(owner);
		finish(helper, problems);
	}

	@GameTest(template = "empty_platform", timeoutTicks = 60)
	public static void reactorHeatsCoolsAndBlowsUp(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		ServerLevel level = helper.getLevel();
		BlockPos at = new BlockPos(3, 2, 3);
		UUID owner = onlineOwner();
		ExperienceReactorBlockEntity be = reactor(helper, at, true, owner);
		// The messages count 1000 ticks as an hour: 23900 ticks is still "before 24 h".
		be.update(level, 23900);
		if (stage(helper, at) != ReactorStage.GREEN) problems.add("before 24 h: " + stage(helper, at));
		// 23900 + 200 = 24100 ticks, just past 24000, so the reactor must now be orange.
		be.update(level, 200);
		if (stage(helper, at) != ReactorStage.ORANGE) problems.add("after 24 h: " + stage(helper, at));
		// 24100 + 12000 = 36100 ticks, past 36000, so it must be red.
		be.update(level, 12000);
		if (stage(helper, at) != ReactorStage.RED) problems.add("after 36 h: " + stage(helper, at));
		ChunkPos own = ChunkPos.containing(helper.absolutePos(at));
		// A red reactor holds only the chunk it stands in, not its 3x3.
		if (!entry(helper, at).ticketed().equals(Set.of(own.pack())))
			problems.add("red holds " + entry(helper, at).ticketed().size() + " chunks");
		//cooling by water
		water(helper, at, true);
		// With the reactor and lodestone skipped, the layer level with the lodestone holds eight
		// waters around it; cooled() must see them as the ring.
		if (!be.cooled()) problems.add("8 waters not counted as its ring");
		int hot = be.heat();
		be.update(level, 1000);
		// Heat lost over the step, measured as a difference so the starting heat does not matter.
		int cooled = hot - be.heat();
		// 1000 ticks in water should take off about 2000 heat, two per tick; the range allows up
		// to 100 less.
		if (cooled < 1900 || cooled > 2000) problems.add("1000 ticks in water cooled " + cooled + " (want 2000)");
		// Takes away one of the eight waters beside the lodestone, leaving seven, which must no
		// longer count as cooled.
		helper.setBlock(at.offset(1, -1, 0), Blocks.AIR);
		if (be.cooled()) problems.add("7 waters count as cooled");
		// With the lodestone gone the reactor is off, and 5000 ticks must then leave its heat
		// exactly as it was.
		helper.setBlock(at.below(), Blocks.STONE);
		hot = be.heat();
		be.update(level, 5000);
		if (be.heat() != hot || stage(helper, at) != ReactorStage.OFF)
			problems.add("off: heat " + hot + " -> " + be.heat() + ", " + stage(helper, at));
		helper.setBlock(at.below(), Blocks.LODESTONE);
		// Lodestone back and water gone, so the big step below heats the reactor with nothing
		// cooling it.
		water(helper, at, false);
		//a scaled-down blast, with the scale and the radioactive areas restored afterwards
		float scale = ReactorBlast.scale;
		// The blast is shrunk to a tenth of its size for the test.
		ReactorBlast.scale = 0.1F;
		try {
			be.update(level, 42000);
			// The blast is finished at once so that its results can be checked straight away in
			// this test.
			ReactorBlast.finishAll(level.getServer());
		} finally {
			ReactorBlast.scale = scale;
			registry(helper).clearRadioactive();
		}
		if (stage(helper, at) != null) problems.add("did not blow up: " + helper.getBlockState(at));
		// The blast must also take the reactor out of the registry, not only out of the world.
		if (entry(helper, at) != null) problems.add("blown-up reactor still listed");
		ReactorRegistry.TEST_ONLINE.remove(owner);
		finish(helper, problems);
	}

	@GameTest(template = "empty_platform", timeoutTicks = 40)
	public static void reactorNotPlacedNearAnother(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		BlockPos at = new BlockPos(1, 2, 1);
		UUID owner = onlineOwner();
		reactor(helper, at, true, owner);
		// A mock survival player, so the placement goes through the normal player rules.
		ServerPlayer player = (ServerPlayer) helper.makeMockServerPlayer(GameType.SURVIVAL);
		ItemStack stack = AllBlocks.EXPERIENCE_REACTOR.asStack();
		// Clicks the top face of the platform block at (4, 1, 4), which would put a reactor at (4,
		// 2, 4), close enough for its 3x3 of chunks to overlap the first one.
		TestRelease028Beta1.click(helper, player, new BlockPos(4, 1, 4), stack, Direction.UP);
		if (helper.getBlockState(new BlockPos(4, 2, 4)).is(AllBlocks.EXPERIENCE_REACTOR.get()))
			problems.add("placed next to another reactor");
		// A refused placement must leave the one reactor in the stack unspent.
		if (stack.getCount() != 1) problems.add("refused reactor used up");
		//3x3 areas two chunks apart still overlap, three apart do not
		ChunkPos c = ChunkPos.containing(helper.absolutePos(at));
		ResourceKey<Level> dim = helper.getLevel().dimension();
		ReactorRegistry r = registry(helper);
		// Chunks (x+2, z-2) and (x, z) share a column and a row: with x 0 the ranges are -1..1 and
		// 1..3, both holding 1.
		if (!r.overlaps(dim, new ChunkPos(c.x() + 2, c.z() - 2), null)) problems.add("2 chunks away does not overlap");
		// Three chunks apart the ranges become -1..1 and 2..4, which share nothing, so those pairs
		// must not overlap.
		if (!ReactorRegistry.areasOverlap(c, new ChunkPos(c.x() - 2, c.z() + 2))
				|| ReactorRegistry.areasOverlap(c, new ChunkPos(c.x() + 3, c.z()))
				|| ReactorRegistry.areasOverlap(c, new ChunkPos(c.x(), c.z() - 3)))
			problems.add("3x3 overlap rule");
		helper.setBlock(at, Blocks.AIR);
		ReactorRegistry.TEST_ONLINE.remove(owner);
		finish(helper, problems);
	}

	@GameTest(template = "empty_platform", timeoutTicks = 40)
	public static void reactorLimitPerOwner(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		ServerLevel level = helper.getLevel();
		// Kept as an Integer so whatever it held, null included, is put back in the finally.
		Integer before = ReactorRegistry.testSimulationDistance;
		UUID owner = onlineOwner();
		try {
			//the limit follows the simulation distance
			int[][] limits = {{10, 5}, {9, 5}, {3, 2}, {2, 1}, {1, 1}};
			for (int[] l : limits) {
				ReactorRegistry.testSimulationDistance = l[0];
				if (ReactorRegistry.limit(level.getServer()) != l[1])
					problems.add("simulation " + l[0] + " -> limit " + ReactorRegistry.limit(level.getServer()));
			}
			// A distance of 4 gives a limit of 2, as the message below says.
			ReactorRegistry.testSimulationDistance = 4;
			BlockPos a = new BlockPos(1, 2, 1);
			BlockPos b = new BlockPos(3, 2, 3);
			BlockPos c = new BlockPos(5, 2, 5);
			ExperienceReactorBlockEntity ra = reactor(helper, a, true, owner);
			ExperienceReactorBlockEntity rb = reactor(helper, b, true, owner);
			ExperienceReactorBlockEntity rc = reactor(helper, c, true, owner);
			// The update order decides who gets the slots: a and b take the two, so c, updated
			// third, must stay off.
			ra.update(level, 0);
			rb.update(level, 0);
			rc.update(level, 0);
			if (stage(helper, a) != ReactorStage.GREEN || stage(helper, b) != ReactorStage.GREEN || stage(helper, c) != ReactorStage.OFF)
				problems.add("limit 2: " + stage(helper, a) + "/" + stage(helper, b) + "/" + stage(helper, c));
			//a lower limit turns the extra reactor off and frees its chunks
			ReactorRegistry.testSimulationDistance = 2;
			rb.update(level, 0);
			if (stage(helper, b) != ReactorStage.OFF || !entry(helper, b).ticketed().isEmpty())
				problems.add("limit 1: second still " + stage(helper, b));
			//taking a reactor away frees its slot
			ReactorRegistry.testSimulationDistance = 4;
			// Removing the block alone must take the reactor out of the registry.
			helper.setBlock(a, Blocks.AIR);
			if (entry(helper, a) != null) problems.add("taken away still listed");
			// Back at a limit of 2, a is gone and b is off, so c now finds a free slot.
			rc.update(level, 0);
			if (stage(helper, c) != ReactorStage.GREEN) problems.add("slot not freed: " + stage(helper, c));
			//the limit is per owner - another owner's reactor still works
			UUID other = onlineOwner();
			// A different owner counts against a limit of their own, so this reactor turns green
			// although the first owner is already at the limit.
			ExperienceReactorBlockEntity ro = reactor(helper, new BlockPos(1, 2, 5), true, other);
			ro.update(level, 0);
			if (stage(helper, new BlockPos(1, 2, 5)) != ReactorStage.GREEN) problems.add("another owner's reactor off");
			ReactorRegistry.TEST_ONLINE.remove(other);
			helper.setBlock(new BlockPos(1, 2, 5), Blocks.AIR);
			helper.setBlock(b, Blocks.AIR);
			helper.setBlock(c, Blocks.AIR);
		} finally {
			// Runs even when a check throws, so the simulation distance and the online set are
			// always put back.
			ReactorRegistry.testSimulationDistance = before;
			ReactorRegistry.TEST_ONLINE.remove(owner);
		}
		finish(helper, problems);
	}

	@GameTest(template = "empty_platform", timeoutTicks = 40)
	public static void reactorOwnerAwayBreaksTheLodestone(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		ServerLevel level = helper.getLevel();
		BlockPos at = new BlockPos(3, 2, 3);
		UUID owner = onlineOwner();
		ExperienceReactorBlockEntity be = reactor(helper, at, true, owner);
		be.update(level, 0);
		ReactorRegistry r = registry(helper);
		// Taking the owner off the online set makes the registry count them as away.
		ReactorRegistry.TEST_ONLINE.remove(owner);
		// Ten days are 10 × 24 × 60 × 60 × 20 = 17,280,000 ticks; starting 30 short, one 20-tick
		// step leaves it 10 short and a second one crosses.
		r.setAwayTicks(owner, 10L * 24 * 60 * 60 * 20 - 30);
		// The first step must still leave the lodestone in place and the reactor green.
		r.second(level.getServer(), 20);
		if (!ReactorLodestoneBlock.isLodestone(helper.getBlockState(at.below())) || stage(helper, at) != ReactorStage.GREEN)
			problems.add("before 10 days: lodestone " + helper.getBlockState(at.below()) + ", " + stage(helper, at));
		// This step passes the ten days, so the lodestone under the reactor must break.
		r.second(level.getServer(), 20);
		if (ReactorLodestoneBlock.isLodestone(helper.getBlockState(at.below()))) problems.add("lodestone not broken after 10 days");
		// The broken lodestone must also drop as an item within three blocks.
		if (helper.getEntities(EntityTypes.ITEM, at, 3).stream().noneMatch(i -> i.getItem().is(Items.LODESTONE)))
			problems.add("lodestone not dropped");
		// The reactor stays listed but must be off and hold no chunks.
		if (stage(helper, at) != ReactorStage.OFF || !entry(helper, at).ticketed().isEmpty())
			problems.add("after 10 days: " + stage(helper, at) + ", chunks " + entry(helper, at).ticketed().size());
		//online again - the counting up starts all over again
		ReactorRegistry.TEST_ONLINE.add(owner);
		// One step with the owner online must reset the away count to zero.
		r.second(level.getServer(), 20);
		if (r.awayTicks(owner) != 0) problems.add("count not reset online: " + r.awayTicks(owner));
		helper.setBlock(at, Blocks.AIR);
		ReactorRegistry.TEST_ONLINE.remove(owner);
		finish(helper, problems);
	}

	@GameTest(template = "empty_platform", timeoutTicks = 40)
	public static void reactorTakenAwayIsGreenAgain(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		ServerLevel level = helper.getLevel();
		BlockPos at = new BlockPos(3, 2, 3);
		UUID owner = onlineOwner();
		ExperienceReactorBlockEntity be = reactor(helper, at, true, owner);
		// 24010 ticks is just past the 24000 at which the reactor turns orange.
		be.update(level, 24010);
		if (stage(helper, at) != ReactorStage.ORANGE) problems.add("not orange: " + stage(helper, at));
		// Breaks it like a player would, with drops, so the dropped item can be inspected.
		level.destroyBlock(helper.absolutePos(at), true);
		if (entry(helper, at) != null) problems.add("broken reactor still listed");
		List<ItemEntity> drops = helper.getEntities(EntityTypes.ITEM, at, 3);
		ItemStack drop = drops.stream().map(ItemEntity::getItem).filter(s -> s.is(AllBlocks.EXPERIENCE_REACTOR.asItem()))
				.findFirst().orElse(ItemStack.EMPTY);
		if (drop.isEmpty()) problems.add("no reactor dropped");
		else if (!ItemStack.isSameItemSameComponents(drop, AllBlocks.EXPERIENCE_REACTOR.asStack()))
			problems.add("dropped reactor carries data: " + drop.getComponentsPatch());
		//place it again - the new one starts as if it were the first time
		be = reactor(helper, at, true, owner);
		be.update(level, 0);
		if (be.heat() != 0 || stage(helper, at) != ReactorStage.GREEN)
			problems.add("placed again: heat " + be.heat() + ", " + stage(helper, at));
		helper.setBlock(at, Blocks.AIR);
		ReactorRegistry.TEST_ONLINE.remove(owner);
		finish(helper, problems);
	}

	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void reactorRecipes(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		//9 experience blocks make one nucleus
		ItemStack x = AllBlocks.EXPERIENCE_BLOCK.asStack();
		ItemStack n = AllBlocks.EXPERIENCE_NUCLEUS.asStack();
		// craft fills the grid row by row, so nine equal stacks cover every slot.
		if (!AllBlocks.EXPERIENCE_NUCLEUS.isIn(craft(helper, x, x, x, x, x, x, x, x, x)))
			problems.add("9 experience blocks do not make a nucleus");
		//the glass of the reactor can be plain, tinted or stained
		for (ItemStack glass : List.of(new ItemStack(Items.GLASS), new ItemStack(Items.TINTED_GLASS),
				new ItemStack(Items.STAINED_GLASS.red())))
			if (!AllBlocks.EXPERIENCE_REACTOR.isIn(craft(helper, n, n, n, n, glass, n, n, n, n)))
				problems.add(glass.getItem() + " among 8 nuclei does not make a reactor");
		// Also checks that the reactor recipe is registered under this exact id.
		if (helper.getLevel().getServer().getRecipeManager()
				.byKey(ResourceKey.create(Registries.RECIPE,
						Workling.asResource("crafting/materials/experience_reactor"))).isEmpty())
			problems.add("reactor recipe id");
		finish(helper, problems);
	}

	private static ItemStack craft(WorklingGameTestHelper helper, ItemStack... grid) {
		ServerLevel level = helper.getLevel();
		// The list is read row by row into a 3x3 grid, so callers pass nine stacks in that order.
		CraftingInput input = CraftingInput.of(3, 3, List.of(grid));
		// No matching recipe gives ItemStack.EMPTY instead of an empty Optional, so callers always
		// get a stack back.
		return level.recipeAccess().getRecipeFor(RecipeType.CRAFTING, input, level)
				.map(r -> r.value().assemble(input)).orElse(ItemStack.EMPTY);
	}

	/**
	 * Every mod block with a full-cube collision shape in all its states must be in
	 * {@link BlockTags#BLOCKS_MOTION_IN_HEIGHTMAP}, so that it stops the rain.
	 */
	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void fullBlocksStopRain(WorklingGameTestHelper helper) {
		List<String> missing = new ArrayList<>();
		ServerLevel level = helper.getLevel();
		// One fixed absolute position, used only as the place at which each state's collision
		// shape is asked for.
		BlockPos probe = helper.absolutePos(new BlockPos(3, 3, 3));
		int full = 0;
		for (Block block : BuiltInRegistries.BLOCK) {
			Identifier key = BuiltInRegistries.BLOCK.getKey(block);
			// Only the mod's own blocks are checked; vanilla and other namespaces are skipped.
			if (!key.getNamespace().equals("workling")) continue;
			boolean allFull;
			try {
				// Every possible state must have a full-cube collision shape; a block with even
				// one smaller state is not counted.
				allFull = block.getStateDefinition().getPossibleStates().stream()
						.allMatch(s -> s.isCollisionShapeFullBlock(level, probe));
			} catch (RuntimeException e) {
				continue; //a block whose shape cannot be asked for here is skipped
			}
			if (!allFull) continue;
			full++;
			// Tag membership belongs to the block, so checking the default state covers all its
			// states.
			if (!block.defaultBlockState().is(BlockTags.BLOCKS_MOTION_IN_HEIGHTMAP))
				missing.add(key.toString());
		}
		List<String> problems = new ArrayList<>();
		if (!missing.isEmpty()) {
			Collections.sort(missing);
			Workling.LOGGER.info("[rain] full blocks letting rain through ({}): {}", missing.size(), String.join(" ", missing));
			problems.add(missing.size() + " of " + full + " full blocks let rain through: " + String.join(" ", missing));
		}
		// Fewer than 50 full blocks means the scan itself found too little, so a near-empty result
		// cannot pass as success.
		if (full < 50) problems.add("only " + full + " full blocks found");
		//a placed full block tops the rain heightmap
		BlockPos top = new BlockPos(3, 4, 3);
		helper.setBlock(top, AllBlocks.ANDESITE_CASING.getDefaultState());
		BlockPos abs = helper.absolutePos(top);
		// The motion-blocking heightmap gives the y just above the highest blocking block, so a
		// casing at y must give y + 1.
		int height = level.getHeight(Heightmap.Types.MOTION_BLOCKING, abs.getX(), abs.getZ());
		if (height != abs.getY() + 1)
			problems.add("rain heightmap over an andesite casing at " + height + ", block at " + abs.getY());
		finish(helper, problems);
	}

	//--- the delivery directory: a stocker shows up under the name the player gave it, and again on the name the player changes it to ---//

	/** A redstone golem stocker without AI, linked to an active chest and named as given. */
	private static RedstoneGolem stocker(WorklingGameTestHelper helper, BlockPos chestRel, String name) {
		// The chest is placed already active, so the golem can be linked to it straight away.
		helper.setBlock(chestRel, AllBlocks.REDSTONE_GOLEM_CHEST.getDefaultState().setValue(RedstoneGolemChestBlock.ACTIVE, true));
		RedstoneGolemChestBlockEntity chest = (RedstoneGolemChestBlockEntity) helper.getBlockEntity(chestRel, BlockEntity.class);
		RedstoneGolem golem = (RedstoneGolem) helper.spawn(AllEntityTypes.REDSTONE_GOLEM.get(), chestRel.above(), EntitySpawnReason.TRIGGERED);
		// No AI keeps the golem where it was spawned for the length of the test.
		golem.setNoAi(true);
		// The link is set both ways: the golem gets the chest's absolute position and the chest
		// gets the golem's UUID.
		golem.setChest(helper.absolutePos(chestRel));
		chest.linkGolem(golem.getUUID());
		// The name is set before noteStocker, so the directory first lists the golem under it.
		golem.setCustomName(Component.literal(name));
		DeliveryDirectory.noteStocker(golem);
		return golem;
	}

	/** Is there a listed entry under exactly this wireless id. */
	private static boolean listed(WorklingGameTestHelper helper, String name) {
		// Directory names carry the "Golem " prefix, so callers pass the bare name.
		return DeliveryDirectory.listing(helper.getLevel().getServer()).stream()
				.anyMatch(e -> e.name().equals("Golem " + name));
	}

	@GameTest(template = "empty_platform", timeoutTicks = 40)
	public static void oldGolemNameLeavesTheLists(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		// The structure's x and the game time make the names differ from test to test, since the
		// directory is server-wide.
		String stamp = helper.absolutePos(BlockPos.ZERO).getX() + "_" + helper.getLevel().getGameTime();
		String old = "Julios " + stamp;
		String renamed = "Pablo " + stamp;
		String live = "Ana " + stamp;
		String other = "Zeca " + stamp;
		DeliveryDirectory d = DeliveryDirectory.get(helper.getLevel().getServer());
		//renamed: the old wireless id disappears from the lists, the new appears
		RedstoneGolem a = stocker(helper, new BlockPos(1, 1, 1), live);
		// Renamed after it was noted, with no second noteStocker call; the listing must follow the
		// new name anyway.
		a.setCustomName(Component.literal(live + " B"));
		if (listed(helper, live) || !listed(helper, live + " B"))
			problems.add("renamed: old " + listed(helper, live) + ", new " + listed(helper, live + " B"));
		//packed with the chest: not listed, and it holds no wireless id
		BlockPos chestRel = new BlockPos(3, 1, 3);
		RedstoneGolem b = stocker(helper, chestRel, old);
		if (!listed(helper, old)) problems.add("stocker not listed");
		ServerPlayer player = (ServerPlayer) helper.makeMockServerPlayer(GameType.SURVIVAL);
		BlockState chestState = helper.getBlockState(chestRel);
		// Calls the chest's break handling directly as the mock player, which packs the golem away
		// with the chest.
		chestState.getBlock().playerWillDestroy(helper.getLevel(), helper.absolutePos(chestRel), chestState, player);
		// A packed golem must be off the listing and hold no name in the directory.
		if (listed(helper, old) || d.golemName(b.getUUID()) != null)
			problems.add("packed golem still listed as " + old);
		//placed again under a new name: the new one is listed, the old one not
		RedstoneGolem c = stocker(helper, new BlockPos(5, 1, 5), renamed);
		if (!listed(helper, renamed) || listed(helper, old))
			problems.add("placed again: new " + listed(helper, renamed) + ", old " + listed(helper, old));
		//an entry for a golem that does not exist resolves as unavailable and gets dropped
		UUID ghost = UUID.randomUUID();
		// Registers a stocker UUID with no entity behind it, under its own name.
		d.registerStocker(ghost, other, helper.getLevel().dimension(), helper.absolutePos(new BlockPos(5, 1, 5)));
		// Resolving that name from another spot must report it unavailable and drop the entry.
		DeliveryDirectory.Resolution res = DeliveryDirectory.resolve(helper.getLevel(),
				helper.absolutePos(new BlockPos(1, 1, 5)), "Golem " + other);
		if (res.available() || d.golemName(ghost) != null)
			problems.add("stale entry: " + res + ", kept " + d.golemName(ghost));
		for (RedstoneGolem g : List.of(a, b, c)) {
			// Each golem is taken out of the directory before it is removed from the world.
			d.forgetStocker(g.getUUID());
			g.discard();
		}
		finish(helper, problems);
	}

	//--- the jetpack's first touch-down on a block ---//

	/**
	 * {@link Jetpack#landsOnBlock} counts only with a jetpack worn and the player coming down right onto a block, and
	 * the mixin that uses it is applied to {@link ServerGamePacketListenerImpl}.
	 */
	@GameTest(template = "empty_platform", timeoutTicks = 20)
	public static void jetpackTouchDownIsNotStandingOnAir(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		Player player = helper.makeMockPlayer(GameType.SURVIVAL);
		//the platform block the player would land on, the player three blocks above it
		BlockPos ground = helper.absolutePos(new BlockPos(3, 1, 3));
		// The player stands three blocks above the centre of the platform block.
		player.setPos(ground.getX() + 0.5, ground.getY() + 3, ground.getZ() + 0.5);
		// Without a jetpack, even coming down onto the block must not count.
		if (Jetpack.landsOnBlock(player, ground.getX() + 0.5, ground.getY(), ground.getZ() + 0.5))
			problems.add("counted without a jetpack");
		//with a jetpack worn
		PlayerGear.container(player).setItem(1, AllItems.JETPACK.asStack());
		if (Jetpack.worn(player) == null) problems.add("jetpack not worn");
		// A y equal to the block's own y counts as touching down.
		if (!Jetpack.landsOnBlock(player, ground.getX() + 0.5, ground.getY(), ground.getZ() + 0.5))
			problems.add("touch-down on stone not seen");
		//a block and a half above the ground is not a touch-down
		if (Jetpack.landsOnBlock(player, ground.getX() + 0.5, ground.getY() + 1.5, ground.getZ() + 0.5))
			problems.add("in the air counted as on a block");
		//the mixin adds a method with "jetpackLandsOnBlock" in its name to the packet listener
		boolean mixed = Arrays.stream(ServerGamePacketListenerImpl.class.getDeclaredMethods())
				.anyMatch(m -> m.getName().contains("jetpackLandsOnBlock"));
		if (!mixed) problems.add("ServerGamePacketListenerImplMixin not applied");
		finish(helper, problems);
	}
}
