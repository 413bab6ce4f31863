// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation: a search over the cells the mob
// may stand on, as isStableDestination says, or hold on to a climbable block from, going from cell to cell beside
// it (on the level, a step up, or a drop of up to three) or up and down a climb, never through a solid block; the mob
// then walks its path cell by cell. Only what workling calls.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    /** Blocks a tick at speed 1. */
    private static final double STEP = 0.25;
    /** The most cells one search looks at. */
    private static final int MAX_VISITED = 2048;
    /** The deepest drop a path takes. */
    private static final int MAX_DROP = 3;

    protected final Mob mob;
    protected final Level level;
    private Path path;
    /** Where the walk ends: the point asked for when the path reaches its cell. */
    private Vec3 end;
    private double speed;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /**
     * A way to a cell within accuracy blocks of the target, or, where there is none, to the cell the search got
     * nearest it; null where the target is not loaded.
     */
    public Path createPath(BlockPos target, int accuracy) {
        if (!level.isLoaded(target))
            return null;
        BlockPos start = mob.blockPosition();
        if (!fits(start))
            start = start.above();
        while (!isStableDestination(start) && start.getY() > level.getMinY() && fits(start.below()))
            start = start.below();
        Map<BlockPos, BlockPos> from = new HashMap<>();
        Map<BlockPos, Integer> cost = new HashMap<>();
        Set<BlockPos> done = new HashSet<>();
        PriorityQueue<BlockPos> open = new PriorityQueue<>(
                Comparator.comparingInt((BlockPos cell) -> cost.get(cell) + cell.distManhattan(target)));
        cost.put(start, 0);
        open.add(start);
        BlockPos best = start;
        boolean reached = false;
        while (!open.isEmpty() && done.size() < MAX_VISITED) {
            BlockPos cell = open.poll();
            if (!done.add(cell))
                continue;
            if (cell.distManhattan(target) < best.distManhattan(target))
                best = cell;
            if (cell.distManhattan(target) <= accuracy) {
                best = cell;
                reached = true;
                break;
            }
            for (BlockPos next : neighbours(cell))
                if (!done.contains(next) && cost.get(cell) + 1 < cost.getOrDefault(next, Integer.MAX_VALUE)) {
                    cost.put(next, cost.get(cell) + 1);
                    from.put(next, cell);
                    open.add(next);
                }
        }
        List<BlockPos> nodes = new ArrayList<>();
        for (BlockPos cell = best; cell != null; cell = from.get(cell))
            nodes.addFirst(cell);
        return new Path(nodes, target, reached);
    }

    /** The cells a step from the cell leads to: beside it, one up, down a drop, or up or down a climb. */
    private List<BlockPos> neighbours(BlockPos cell) {
        List<BlockPos> next = new ArrayList<>();
        for (Direction side : Direction.Plane.HORIZONTAL) {
            BlockPos beside = cell.relative(side);
            if (isStableDestination(beside) || climbing(beside))
                next.add(beside);
            else if (fits(cell.above()) && isStableDestination(beside.above()))
                next.add(beside.above());
            else if (fits(beside))
                for (int drop = 1; drop <= MAX_DROP && fits(beside.below(drop - 1)); drop++)
                    if (isStableDestination(beside.below(drop)) || climbing(beside.below(drop))) {
                        next.add(beside.below(drop));
                        break;
                    }
        }
        if (climbing(cell.above()))
            next.add(cell.above());
        if (climbing(cell) && (climbing(cell.below()) || isStableDestination(cell.below())))
            next.add(cell.below());
        return next;
    }

    /** Whether the mob fits at the cell and holds on there to a climbable block beside it. */
    private boolean climbing(BlockPos cell) {
        if (!fits(cell))
            return false;
        for (Direction side : Direction.Plane.HORIZONTAL)
            if (level.getBlockState(cell.relative(side)).is(BlockTags.CLIMBABLE))
                return true;
        return false;
    }

    /** Whether the mob fits at the cell: nothing solid in it or in the cells its height takes above. */
    protected boolean fits(BlockPos cell) {
        for (int y = 0; y < Math.max(1, Math.ceil(mob.getBbHeight())); y++)
            if (!level.getBlockState(cell.above(y)).getCollisionShape(level, cell.above(y)).isEmpty())
                return false;
        return true;
    }

    /** Whether the mob may stand at the cell: it fits there, on something solid. */
    public boolean isStableDestination(BlockPos cell) {
        return level.isLoaded(cell) && fits(cell)
                && !level.getBlockState(cell.below()).getCollisionShape(level, cell.below()).isEmpty();
    }

    /** Walks to the point, or as near it as the way goes; false where no way was found. */
    public boolean moveTo(double x, double y, double z, double speed) {
        // The game's moveTo allows an accuracy of 1 here, while this asks for the target's own
        // cell.
        Path found = createPath(BlockPos.containing(x, y, z), 0);
        if (found == null || found.getNodeCount() == 0)
            return false;
        path = found;
        end = found.canReach() ? new Vec3(x, y, z) : null;
        this.speed = speed;
        return true;
    }

    public void stop() {
        path = null;
    }

    public boolean isDone() {
        return path == null || path.isDone();
    }

    /**
     * One step toward the next cell of the path, or onto it where it is closer than a step: up before across, and
     * across before down, so never through the corner of a block.
     */
    public void tick() {
        if (isDone())
            return;
        BlockPos cell = path.getNodePos(path.getNextNodeIndex());
        Vec3 goal = end != null && path.getNextNodeIndex() == path.getNodeCount() - 1 ? end : Vec3.atBottomCenterOf(cell);
        Vec3 at = mob.position();
        Vec3 leg = goal.y > at.y ? new Vec3(at.x, goal.y, at.z) : goal.y < at.y ? new Vec3(goal.x, at.y, goal.z) : goal;
        if (leg.equals(at))
            leg = goal;
        double distance = at.distanceTo(leg), step = STEP * speed;
        Vec3 next = distance <= step ? leg : at.lerp(leg, step / distance);
        // The game steers the mob through its move control and lets movement and collision carry
        // it; here the mob is set straight onto the point, with no gravity or collision, at a pace
        // not taken from its movement speed attribute.
        mob.setPos(next.x, next.y, next.z);
        if (next.equals(goal))
            path.advance();
    }
}
