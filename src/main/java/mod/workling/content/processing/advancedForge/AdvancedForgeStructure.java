/*
 * Pure geometry of the forge's twelve-cell block. cellPos and originFromCell convert between the
 * origin and a cell's position, and allCells lists every position in cell-number order. The
 * remaining methods classify a cell's sides: which face out of the structure, where the fan blows
 * in, and where lava may enter. All results depend only on the facing and the cell number, with no
 * state.
 */
package mod.workling.content.processing.advancedForge;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;

/**
 * The forge's twelve cells: two wide, two deep and three tall. From its origin, the bottom front corner on the
 * facing's counter-clockwise side, cell {@code c} lies {@code c % 2} to the clockwise side, {@code c % 4 / 2} to
 * the back and {@code c / 4} up: cells 0-3 are the bottom row (0 and 1 at the front, 2 and 3 at the back), 4-7 the
 * middle and 8-11 the top. Cell 4 is the master.
 */
public class AdvancedForgeStructure {

    /**
     * Cells are numbered 0 to 11; this bound is also the size of the part block's CELL property.
     */
    public static final int CELLS = 12;
    /**
     * Cell 4 is the bottom-left cell of the front middle row.
     */
    public static final int MASTER = 4;

    public static BlockPos cellPos(BlockPos origin, Direction facing, int cell) {
        // Worked example, facing north, cell 7: 7 % 2 = 1 east, 7 % 4 / 2 = 1 south (back), and 7
        // / 4 = 1 up from the origin.
        return origin.relative(facing.getClockWise(), cell % 2)
            .relative(facing.getOpposite(), cell % 4 / 2)
            .above(cell / 4);
    }

    /** Inverse of {@link #cellPos}: the origin of the forge that has the given cell at pos. */
    public static BlockPos originFromCell(BlockPos pos, Direction facing, int cell) {
        // Each step of cellPos is undone: counter-clockwise reverses clockwise, facing reverses
        // its opposite, and below reverses above.
        return pos.relative(facing.getCounterClockWise(), cell % 2)
            .relative(facing, cell % 4 / 2)
            .below(cell / 4);
    }

    public static List<BlockPos> allCells(BlockPos origin, Direction facing) {
        // Cells are added in order, so a cell's number is its index in the list.
        List<BlockPos> cells = new ArrayList<>(CELLS);
        for (int cell = 0; cell < CELLS; cell++)
            cells.add(cellPos(origin, facing, cell));
        return cells;
    }

    /** Whether the cell is at the back. */
    public static boolean back(int cell) {
        // Cells 2, 3, 6, 7, 10 and 11 are at the back.
        return cell % 4 >= 2;
    }

    /** The side of the cell that faces out of the forge sideways: counter-clockwise for even cells, clockwise for odd. */
    public static Direction outerSide(Direction facing, int cell) {
        // Even cells lie on the origin's counter-clockwise side, so their sideways outside is
        // counter-clockwise as well.
        return cell % 2 == 0 ? facing.getCounterClockWise() : facing.getClockWise();
    }

    /** Whether the side of the cell faces out of the forge rather than into another of its cells. */
    public static boolean outer(Direction facing, int cell, Direction side) {
        if (side == Direction.UP || side == Direction.DOWN)
            return side == Direction.UP ? cell >= 8 : cell < 4;
        // A horizontal side faces out if it is the cell's sideways outer side, or the front for
        // front cells and the back for back cells. Example, facing north, cell 5: east and north
        // face out, while west leads to cell 4 and south to cell 7.
        return side == outerSide(facing, cell) || side == (back(cell) ? facing.getOpposite() : facing);
    }

    /** The side of the bottom back cells 2 and 3 where a fan blows in: the back. Null for the other cells. */
    @Nullable
    public static Direction fanSide(Direction facing, int cell) {
        // Cells 2 and 3 are the bottom back cells, so the back side is always an outer side of
        // theirs.
        return cell == 2 || cell == 3 ? facing.getOpposite() : null;
    }

    /**
     * Whether lava goes in through the side of the cell: the top, the back and the outer side of the back top cells
     * 10 and 11, and the bottom of the back bottom cells 2 and 3.
     */
    public static boolean takesLava(Direction facing, int cell, @Nullable Direction side) {
        // Example, facing north, cell 10: it is even, so its outer side is west, and lava enters
        // through up, south and west.
        if (cell == 10 || cell == 11)
            return side == Direction.UP || side == facing.getOpposite() || side == outerSide(facing, cell);
        // A null side matches none of the comparisons, so it never takes lava.
        return (cell == 2 || cell == 3) && side == Direction.DOWN;
    }
}
