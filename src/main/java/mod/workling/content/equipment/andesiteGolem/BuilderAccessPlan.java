/*
 * Plans scaffold columns in three steps: gather the cells a golem can already stand on, collect
 * the blueprint blocks that none of them reach, then add columns greedily until every block is
 * reached or no column fits. schematic gives the blueprint state of a cell, standOn holds the
 * pieces already planned, and Rules carries the caller's walking and working limits, while
 * BuilderWorkGoal.reachSpot decides reach.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * The inner scaffolding of a build: columns inside it for the blueprint's blocks that golems reach neither from the
 * ground nor from the scaffolding already planned.
 */
public final class BuilderAccessPlan {

    /** How far around a cell reachSpot is checked. */
    private static final int REACH = 4;

    private BuilderAccessPlan() {}

    /** Where a golem may walk, and where it may stand to work, on scaffolding or not. */
    public interface Rules {
        boolean walk(BlockPos cell);

        boolean work(BlockPos cell, boolean onScaffold);
    }

    /** The pieces, lowest first; the blocks out of reach before and after them; the columns they make. */
    public record Result(List<BlockPos> pieces, int unreachedBefore, int unreachedAfter, int columns) {}

    /**
     * A golem works from the build's bottom row, in and around it where the blueprint leaves room and the rules let
     * it walk, or from the top of a planned piece. Each column rises through cells the blueprint leaves empty to
     * just under the lowest block still out of reach, and goes where it reaches the most such blocks.
     */
    public static Result plan(ServerLevel level, BoundingBox bounds, Set<BlockPos> standOn,
        Function<BlockPos, BlockState> schematic, Rules rules) {
        Set<BlockPos> stands = new HashSet<>();
        int bottom = bounds.minY();
        // The bottom row is scanned with a one-cell margin, so bounds x 0 to 9 scan x -1 to 10.
        for (int x = bounds.minX() - 1; x <= bounds.maxX() + 1; x++)
            for (int z = bounds.minZ() - 1; z <= bounds.maxZ() + 1; z++) {
                BlockPos cell = new BlockPos(x, bottom, z);
                if (empty(schematic, cell) && rules.walk(cell) && rules.work(cell, false))
                    stands.add(cell);
            }
        // Only the top of each planned column counts; a piece with another piece above it is
        // covered.
        for (BlockPos piece : standOn)
            if (!standOn.contains(piece.above()) && rules.work(piece.above(), true))
                stands.add(piece.above());

        Set<BlockPos> unreached = new LinkedHashSet<>();
        for (BlockPos pos : BlockPos.betweenClosed(bounds.minX(), bounds.minY(), bounds.minZ(), bounds.maxX(),
            bounds.maxY(), bounds.maxZ()))
            if (!empty(schematic, pos) && !reached(stands, pos))
                unreached.add(pos.immutable());
        int before = unreached.size();

        Set<BlockPos> pieces = new LinkedHashSet<>();
        int columns = 0;
        while (!unreached.isEmpty()) {
            BlockPos target = unreached.stream().min(Comparator.comparingInt(BlockPos::getY)).get();
            BlockPos feet = null;
            int best = 0;
            for (int dx = -REACH; dx <= REACH; dx++)
                for (int dz = -REACH; dz <= REACH; dz++) {
                    // Feet go two below the target but never below the bottom row, tried over the
                    // 9 by 9 = 81 spots around it.
                    BlockPos at = new BlockPos(target.getX() + dx, Math.max(bottom, target.getY() - 2), target.getZ() + dz);
                    if (!BuilderWorkGoal.reachSpot(at, target) || !columnFits(level, schematic, standOn, at, bottom)
                        || !rules.work(at, true))
                        continue;
                    int reaches = 0;
                    for (BlockPos pos : unreached)
                        if (BuilderWorkGoal.reachSpot(at, pos))
                            reaches++;
                    // Strictly greater, so on a tie the spot tried first, lowest dx and then
                    // lowest dz, is kept.
                    if (reaches > best) {
                        best = reaches;
                        feet = at;
                    }
                }
            // No fitting spot reaches the lowest unreached block, so the loop stops and whatever
            // is left is reported as unreachedAfter.
            if (feet == null)
                break;
            // The column is filled from the bottom row up to just below the feet, skipping cells
            // already planned.
            for (int y = bottom; y < feet.getY(); y++)
                if (!standOn.contains(new BlockPos(feet.getX(), y, feet.getZ())))
                    pieces.add(new BlockPos(feet.getX(), y, feet.getZ()));
            stands.add(feet);
            columns++;
            BlockPos standing = feet;
            // The chosen feet passed reachSpot with the target, so at least the target is removed
            // and each pass shrinks the set.
            unreached.removeIf(pos -> BuilderWorkGoal.reachSpot(standing, pos));
        }
        List<BlockPos> sorted = new ArrayList<>(pieces);
        // The sort is stable, so lower pieces come first and pieces at the same height keep the
        // order they were added in.
        sorted.sort(Comparator.comparingInt(BlockPos::getY));
        return new Result(sorted, before, unreached.size(), columns);
    }

    private static boolean empty(Function<BlockPos, BlockState> schematic, BlockPos pos) {
        return schematic.apply(pos).isAir();
    }

    private static boolean reached(Set<BlockPos> stands, BlockPos target) {
        // The box reaches REACH + 1 below the target but only REACH above it.
        for (BlockPos cell : BlockPos.betweenClosed(target.offset(-REACH, -REACH - 1, -REACH),
            target.offset(REACH, REACH, REACH)))
            if (stands.contains(cell) && BuilderWorkGoal.reachSpot(cell, target))
                return true;
        return false;
    }

    /**
     * The blueprint leaves the column and the room above its top empty, and the world lets each new piece be
     * placed.
     */
    private static boolean columnFits(ServerLevel level, Function<BlockPos, BlockState> schematic, Set<BlockPos> standOn,
        BlockPos feet, int bottom) {
        // From the bottom row to one above the feet, every cell must be empty in the blueprint, no
        // planned piece may sit at or above the feet, and each new cell below the feet must be
        // placeable in the world.
        for (int y = bottom; y <= feet.getY() + 1; y++) {
            BlockPos cell = new BlockPos(feet.getX(), y, feet.getZ());
            if (!empty(schematic, cell) || y >= feet.getY() && standOn.contains(cell)
                || y < feet.getY() && !standOn.contains(cell) && !BuilderRoute.placeable(level, cell))
                return false;
        }
        return true;
    }
}
