/*
 * Finds a tree from a log and fells it. `find` runs a breadth-first search over logs, stepping
 * sideways, diagonally or one block up, and stops growing once `MAX_LOGS` is reached. It then
 * spreads from every log through face-adjacent leaf blocks for up to `LEAF_REACH` steps. The
 * result is a `Found` whose footprint is the logs on the base's layer. `fell` takes that result,
 * breaks the logs top down and then the leaves, wears the feller's tool, may replant a sapling at
 * the base, and passes the remaining drops on.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import mod.workling.content.kinetics.saw.TreeCutter;
import mod.workling.foundation.utility.BlockHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * How worker golems find and fell a tree: its logs, joined side by side, above or across corners, and the leaves
 * around them (a fungus's wart and shroomlights).
 */
public final class WorkerTreeFelling {

    /** The most logs one tree is taken to have. */
    public static final int MAX_LOGS = 512;
    /** How far from a log leaves still belong to the tree. */
    public static final int LEAF_REACH = 6;

    private WorkerTreeFelling() {}

    /**
     * A tree found from the bottom of its trunk: its base, the trunk's bottom logs it stands on the ground with,
     * and its blocks.
     */
    public record Found(BlockPos base, List<BlockPos> footprint, TreeCutter.Tree tree) {}

    /** A tree's leaves, and a fungus's wart and shroomlights. */
    private static boolean leaf(BlockState state) {
        // The block test the leaf search uses to decide whether it may step into a block.
        return state.is(BlockTags.LEAVES) || state.is(BlockTags.WART_BLOCKS) || state.is(Blocks.SHROOMLIGHT);
    }

    /** A log with no log under it. */
    public static boolean isTrunkBottom(ServerLevel level, BlockPos pos) {
        return TreeCutter.isLog(level.getBlockState(pos)) && !TreeCutter.isLog(level.getBlockState(pos.below()));
    }

    /** The tree whose trunk stands on the base, or null where no log is there. */
    @Nullable
    public static Found find(ServerLevel level, BlockPos base) {
        if (!TreeCutter.isLog(level.getBlockState(base)))
            return null;
        // The insertion-ordered set gives quick membership checks and keeps discovery order, which
        // becomes the order of the tree's log list.
        Set<BlockPos> logs = new LinkedHashSet<>();
        ArrayDeque<BlockPos> open = new ArrayDeque<>();
        logs.add(base.immutable());
        open.add(base.immutable());
        // The cap is checked once per polled log, and one poll can add up to 17 neighbours, so the
        // set may end slightly above `MAX_LOGS`.
        while (!open.isEmpty() && logs.size() < MAX_LOGS) {
            BlockPos pos = open.poll();
            // The box spans x and z from -1 to 1 and y from 0 to 1, so the search never steps
            // downward from a log.
            for (BlockPos next : BlockPos.betweenClosed(pos.offset(-1, 0, -1), pos.offset(1, 1, 1)))
                if (next.getY() >= base.getY() && !logs.contains(next) && TreeCutter.isLog(level.getBlockState(next))) {
                    // `betweenClosed` iterates one reused mutable position, so each hit is copied
                    // with `immutable()` before it is kept.
                    logs.add(next.immutable());
                    open.add(next.immutable());
                }
        }
        List<BlockPos> leaves = new ArrayList<>();
        ArrayDeque<BlockPos> leafOpen = new ArrayDeque<>(logs);
        // Maps each visited position to its distance from the nearest log. Logs start at 0 and
        // count as visited, so the leaf search never re-enters them. The search is breadth-first,
        // so the first distance recorded for a position is its smallest.
        Map<BlockPos, Integer> steps = new HashMap<>();
        logs.forEach(log -> steps.put(log, 0));
        while (!leafOpen.isEmpty()) {
            BlockPos pos = leafOpen.poll();
            int step = steps.get(pos);
            // A leaf at step 6 is still kept, but nothing is reached through it, so the reach ends
            // at exactly 6 steps.
            if (step >= LEAF_REACH)
                continue;
            for (Direction d : Direction.values()) {
                BlockPos next = pos.relative(d);
                if (steps.containsKey(next) || !leaf(level.getBlockState(next)))
                    continue;
                steps.put(next, step + 1);
                leaves.add(next);
                leafOpen.add(next);
            }
        }
        // The trunk's logs at the base's height; a 2 by 2 trunk gives four positions.
        List<BlockPos> footprint = logs.stream().filter(log -> log.getY() == base.getY()).toList();
        return new Found(base.immutable(), footprint, new TreeCutter.Tree(new ArrayList<>(logs), leaves));
    }

    /**
     * Fells the tree: its logs from the top down, then its leaves, each where allowed; the drops go to drops. A
     * feller that is a worker golem wears its job's tool once. With replant, a sapling among the drops is planted
     * again where the trunk stood.
     */
    public static void fell(ServerLevel level, Found found, @Nullable WorkerGolem feller, boolean replant,
        Predicate<BlockPos> allowed, Consumer<ItemStack> drops) {
        List<ItemStack> dropped = new ArrayList<>();
        List<BlockPos> logs = new ArrayList<>(found.tree().getLogs());
        // Highest logs come first; the sort is stable, so logs at the same height keep their
        // discovery order.
        logs.sort(Comparator.comparingInt(BlockPos::getY).reversed());
        for (List<BlockPos> part : List.of(logs, found.tree().getLeaves()))
            for (BlockPos pos : part)
                if (allowed.test(pos) && !level.getBlockState(pos).isAir())
                    BlockHelper.destroyBlock(level, pos, 1f, dropped::add);
        // The tool is worn once per tree, however many blocks were broken.
        if (feller != null)
            feller.wearJobTool();
        // Only an air base is replanted, so a base log the predicate kept blocks replanting.
        if (replant && level.getBlockState(found.base()).isAir())
            for (ItemStack stack : dropped)
                if (stack.getItem() instanceof BlockItem sapling
                    && sapling.getBlock().defaultBlockState().is(BlockTags.SAPLINGS)) {
                    // The first sapling block item among the drops is placed; `shrink(1)` takes it
                    // out of its stack, and an emptied stack is filtered out below.
                    level.setBlockAndUpdate(found.base(), sapling.getBlock().defaultBlockState());
                    stack.shrink(1);
                    break;
                }
        // Each non-empty stack reaches the consumer once, after replanting has taken its sapling.
        dropped.stream().filter(stack -> !stack.isEmpty()).forEach(drops);
    }
}
