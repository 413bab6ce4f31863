/*
 * Game tests that build a belt between two shafts, put andesite casing on its segments through a
 * mock survival player, and check what happens to that casing. They check whether encasing uses up
 * an item, what hitting the segment drops, and whether wrenching sends the casing to the inventory
 * or to a worn backpack. They also check that tunnels stay or drop with the belt. Shared helpers
 * act out a right-click (use), a player break (hit), and a count of item entities on the ground.
 * Each test gathers failure texts in a list and hands them to finish once all checks have run.
 */
package mod.workling.infrastructure.gametest.tests;

import java.util.ArrayList;
import java.util.List;

import mod.workling.AllBlocks;
import mod.workling.AllItems;
import mod.workling.content.equipment.backpack.PlayerGear;
import mod.workling.content.kinetics.belt.BeltBlock;
import mod.workling.content.kinetics.belt.BeltBlockEntity;
import mod.workling.content.kinetics.belt.item.BeltConnectorItem;
import mod.workling.infrastructure.gametest.GameTest;
import mod.workling.infrastructure.gametest.GameTestGroup;
import mod.workling.infrastructure.gametest.WorklingGameTestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

@GameTestGroup(
	path = "regressions"
)
public class TestRelease02243 {
	/**
	 * All problems are joined with "; " into one failure, so a single run shows every broken
	 * check, not just the first; an empty list counts as success.
	 */
	private static void finish(WorklingGameTestHelper helper, List<String> problems) {
		if (!problems.isEmpty())
			helper.fail(String.join("; ", problems));
		else
			helper.succeed();
	}
	private static void buildBelt(WorklingGameTestHelper helper) {
		// Both shafts lie along Z at x=1 and x=5, so the belt created between them covers x=1..5
		// at y=2, z=2, which is the range the break check later scans.
		BlockState shaft = AllBlocks.SHAFT.getDefaultState().setValue(BlockStateProperties.AXIS, Direction.Axis.Z);
		helper.setBlock(new BlockPos(1, 2, 2), shaft);
		helper.setBlock(new BlockPos(5, 2, 2), shaft);
		BeltConnectorItem.createBelts(helper.getLevel(), helper.absolutePos(new BlockPos(1, 2, 2)), helper.absolutePos(new BlockPos(5, 2, 2)));
	}

	private static BeltBlockEntity.CasingType casingAt(WorklingGameTestHelper helper, BlockPos rel) {
		// This gives null instead of throwing when no belt block entity is there, so failure
		// messages can print the value as "null".
		return helper.getLevel().getBlockEntity(helper.absolutePos(rel)) instanceof BeltBlockEntity be ? be.casing : null;
	}

	private static ItemStack use(WorklingGameTestHelper helper, Player player, BlockPos rel, ItemStack stack) {
		ServerLevel level = helper.getLevel();
		BlockPos abs = helper.absolutePos(rel);

		// The stack is placed in hand before the interaction, and the hand is read back
		// afterwards, so the returned stack shows any count the interaction took away.
		player.setItemInHand(InteractionHand.MAIN_HAND, stack);
		level.getBlockState(abs).useItemOn(stack, level, player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(abs), Direction.UP, abs, false));
		return player.getItemInHand(InteractionHand.MAIN_HAND);
	}

	private static int dropped(WorklingGameTestHelper helper, Item what) {
		// This searches a box around the relative origin, grown by 8 blocks on every side.
		AABB box = new AABB(helper.absolutePos(new BlockPos(0, 0, 0))).inflate(8);
		int count = 0;

		for (ItemEntity item : helper.getLevel().getEntitiesOfClass(ItemEntity.class, box))
			if (item.getItem().is(what))
				count += item.getItem().getCount();
		return count;
	}

	private static int droppedCasings(WorklingGameTestHelper helper) {
		return dropped(helper, AllBlocks.ANDESITE_CASING.asItem());
	}

	private static void hit(WorklingGameTestHelper helper, Player player, BlockPos rel) {
		ServerLevel level = helper.getLevel();
		BlockPos abs = helper.absolutePos(rel);
		BlockState state = level.getBlockState(abs);

		// This calls the block's destroy handler directly with an empty tool and willHarvest true,
		// so the belt block itself decides whether a hit only strips casing or removes the belt.
		state.getBlock().onDestroyedByPlayer(state, level, abs, player, ItemStack.EMPTY, true, level.getFluidState(abs));
	}

	@GameTest(
		template = "empty_platform",
		timeoutTicks = 40
	)
	public static void beltCasingUsesItem(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();

		buildBelt(helper);
		Player player = helper.makeMockPlayer(GameType.SURVIVAL);

		// The stack starts at 2, so one encasing should leave 1 in hand; the second use below must
		// leave that 1 untouched.
		ItemStack hand = use(helper, player, new BlockPos(3, 2, 2), new ItemStack(AllBlocks.ANDESITE_CASING.asItem(), 2));
		if (casingAt(helper, new BlockPos(3, 2, 2)) != BeltBlockEntity.CasingType.ANDESITE)
			problems.add("segment not encased: " + casingAt(helper, new BlockPos(3, 2, 2)));
		if (hand.getCount() != 1)
			problems.add("after encasing the hand holds " + hand.getCount() + " (expected 1)");
		hand = use(helper, player, new BlockPos(3, 2, 2), hand);
		if (hand.getCount() != 1)
			problems.add("encasing an encased segment used an item: " + hand.getCount());
		finish(helper, problems);
	}

	@GameTest(
		template = "empty_platform",
		timeoutTicks = 40
	)
	public static void beltCasingBreaksAlone(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();

		buildBelt(helper);
		Player player = helper.makeMockPlayer(GameType.SURVIVAL);

		// Segments x=2 and x=4 are encased and x=3 is left bare; the break checks depend on this
		// layout.
		use(helper, player, new BlockPos(2, 2, 2), new ItemStack(AllBlocks.ANDESITE_CASING.asItem()));
		use(helper, player, new BlockPos(4, 2, 2), new ItemStack(AllBlocks.ANDESITE_CASING.asItem()));

		hit(helper, player, new BlockPos(2, 2, 2));
		if (!AllBlocks.BELT.has(helper.getLevel().getBlockState(helper.absolutePos(new BlockPos(2, 2, 2)))))
			problems.add("hitting the casing broke the belt segment");
		if (casingAt(helper, new BlockPos(2, 2, 2)) != BeltBlockEntity.CasingType.NONE)
			problems.add("casing still on the hit segment: " + casingAt(helper, new BlockPos(2, 2, 2)));
		if (casingAt(helper, new BlockPos(4, 2, 2)) != BeltBlockEntity.CasingType.ANDESITE)
			problems.add("the other segment lost its casing: " + casingAt(helper, new BlockPos(4, 2, 2)));
		// Only the casing from x=2 should be on the ground here; x=4 still wears its own.
		if (droppedCasings(helper) != 1)
			problems.add("casings dropped after hitting one: " + droppedCasings(helper));

		// A tunnel is set on encased x=4, then bare x=3 is hit. The whole belt should go, so the
		// ground total becomes 2 casings (x=2 earlier plus x=4 now) and the tunnel drops as 1
		// item.
		helper.setBlock(new BlockPos(4, 3, 2), AllBlocks.ANDESITE_TUNNEL.getDefaultState());
		hit(helper, player, new BlockPos(3, 2, 2));

		for (int x = 1; x <= 5; x++)
			if (AllBlocks.BELT.has(helper.getLevel().getBlockState(helper.absolutePos(new BlockPos(x, 2, 2)))))
				problems.add("belt left at x=" + x + " after hitting a bare part");
		if (droppedCasings(helper) != 2)
			problems.add("casings dropped after breaking the belt: " + droppedCasings(helper) + " (expected 2)");
		if (!helper.getLevel().getBlockState(helper.absolutePos(new BlockPos(4, 3, 2))).isAir()
			|| dropped(helper, AllBlocks.ANDESITE_TUNNEL.asItem()) != 1)
			problems.add("the tunnel did not drop with the belt");
		finish(helper, problems);
	}

	@GameTest(
		template = "empty_platform",
		timeoutTicks = 40
	)
	public static void beltCasingWrenchToInventory(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();

		buildBelt(helper);
		Player player = helper.makeMockPlayer(GameType.SURVIVAL);

		use(helper, player, new BlockPos(3, 2, 2), new ItemStack(AllBlocks.ANDESITE_CASING.asItem()));
		// The hand is emptied so that any casing left in hand cannot be counted as the one the
		// wrench returns.
		player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);

		BlockPos abs = helper.absolutePos(new BlockPos(3, 2, 2));
		BlockState state = helper.getLevel().getBlockState(abs);

		((BeltBlock) state.getBlock()).onWrenched(state, new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(abs), Direction.UP, abs, false)));

		if (casingAt(helper, new BlockPos(3, 2, 2)) != BeltBlockEntity.CasingType.NONE)
			problems.add("wrench left the casing on");
		if (!AllBlocks.BELT.has(helper.getLevel().getBlockState(abs)))
			problems.add("wrench removed the belt");
		// This expects exactly 1 casing in the inventory and none on the floor, so the wrench must
		// give the casing to the player rather than drop it.
		if (player.getInventory().countItem(AllBlocks.ANDESITE_CASING.asItem()) != 1)
			problems.add("casing not in the inventory after the wrench");
		if (droppedCasings(helper) != 0)
			problems.add("wrench dropped the casing on the floor");
		finish(helper, problems);
	}

	@GameTest(
		template = "empty_platform",
		timeoutTicks = 40
	)
	public static void beltCasingTunnelAndWrenchBackpack(WorklingGameTestHelper helper) {
		List<String> problems = new ArrayList<>();
		buildBelt(helper);
		Player player = helper.makeMockPlayer(GameType.SURVIVAL);
		use(helper, player, new BlockPos(2, 2, 2), new ItemStack(AllBlocks.ANDESITE_CASING.asItem()));
		use(helper, player, new BlockPos(4, 2, 2), new ItemStack(AllBlocks.ANDESITE_CASING.asItem()));

		ServerLevel level = helper.getLevel();
		BlockPos tunnel = helper.absolutePos(new BlockPos(2, 3, 2));
		// A tunnel sits on encased x=2, which is hit next; the belt under it stays, so the tunnel
		// must neither vanish nor drop as an item.
		level.setBlock(tunnel, AllBlocks.ANDESITE_TUNNEL.getDefaultState(), 3);
		hit(helper, player, new BlockPos(2, 2, 2));
		if (!AllBlocks.BELT.has(level.getBlockState(helper.absolutePos(new BlockPos(2, 2, 2)))))
			problems.add("hitting casing broke the belt");
		if (!AllBlocks.ANDESITE_TUNNEL.has(level.getBlockState(tunnel)) || dropped(helper, AllBlocks.ANDESITE_TUNNEL.asItem()) != 0)
			problems.add("the tunnel fell when the casing under it was removed");

		Container gear = PlayerGear.container(player);
		// A backpack is worn in gear slot 1 with 10 casings in slot 2, and the main inventory is
		// cleared. The wrenched casing should then merge into slot 2 (10 becomes 11) while the
		// inventory holds 0.
		gear.setItem(1, AllItems.LEATHER_BACKPACK.asStack());
		gear.setItem(2, new ItemStack(AllBlocks.ANDESITE_CASING.asItem(), 10));
		player.getInventory().clearContent();
		BlockPos abs = helper.absolutePos(new BlockPos(4, 2, 2));
		BlockState state = level.getBlockState(abs);
		((BeltBlock) state.getBlock()).onWrenched(state, new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(abs), Direction.UP, abs, false)));
		if (casingAt(helper, new BlockPos(4, 2, 2)) != BeltBlockEntity.CasingType.NONE)
			problems.add("wrench did not remove second casing");
		if (gear.getItem(2).getCount() != 11 || player.getInventory().countItem(AllBlocks.ANDESITE_CASING.asItem()) != 0)
			problems.add("wrench did not top up worn backpack casing stack");
		// The one dropped casing is the one from hitting x=2 earlier; the wrench must not add
		// another to the ground.
		if (droppedCasings(helper) != 1)
			problems.add("wrench dropped an additional casing");
		finish(helper, problems);
	}
}
