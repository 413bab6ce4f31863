/*
 * Naming and layout helpers for tank tiles. tileFor finds the tank's stack state from the blocks
 * above and below and its place in the layer from placeInLayer, then builds the path with folder
 * and tileName. Nothing is cached, so every call walks the world.
 */
package mod.workling.content.fluids.tank;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The tile a fluid tank is drawn with, from its place in its tank: tanks side by side join into square layers up to
 * {@link #MAX_WIDTH} wide, counted from the layer's lowest corner, and layers stack. A tile is named
 * {@code <n>x<n>_<i>_<k>_<state>}, with {@code _window} for the windowed form, where n is the layer's width, i and k
 * the tank's place along X and Z, and the state where the layer stands in the stack.
 */
public final class FluidTankTiles {

    public static final int MAX_WIDTH = 3;
    /** A layer alone, at the top or bottom of a stack, or between. */
    public static final String[] STATES = {"single", "top", "middle", "bottom"};

    private FluidTankTiles() {}

    /** A tile no face of which shows: the middle of a middle layer. */
    public static boolean isInside(int n, int i, int k, String state) {
        // Only a middle layer at least three wide has an inside tile: with n of 3, only i 1 and k
        // 1 qualify.
        return state.equals("middle") && i > 0 && i < n - 1 && k > 0 && k < n - 1;
    }

    public static String folder(boolean creative) {
        return creative ? "creative_fluid_tank" : "fluid_tank";
    }

    public static String tileName(int n, int i, int k, String state, boolean window) {
        return n + "x" + n + "_" + i + "_" + k + "_" + state + (window ? "_window" : "");
    }

    /** The layer's width and the tank's place in it along X and Z. */
    public static int[] placeInLayer(BlockGetter level, BlockPos pos) {
        BlockPos westEnd = end(level, pos, Direction.WEST), northEnd = end(level, pos, Direction.NORTH);
        // Runs are measured only along the row and column through pos, from end to end.
        int runX = end(level, pos, Direction.EAST).getX() - westEnd.getX() + 1;
        int runZ = end(level, pos, Direction.SOUTH).getZ() - northEnd.getZ() + 1;
        // The width is the shorter run, capped at MAX_WIDTH: runs of 5 and 4 give 3.
        int n = Math.min(MAX_WIDTH, Math.min(runX, runZ));
        // Positions wrap modulo n, so a longer row repeats its tiles: with n of 3, the tank four
        // from the west end gets i of 1.
        return new int[]{n, (pos.getX() - westEnd.getX()) % n, (pos.getZ() - northEnd.getZ()) % n};
    }

    /** The tile the tank at pos is drawn with, with its folder; null for a block that is no tank. */
    public static String tileFor(BlockGetter level, BlockPos pos, BlockState state) {
        if (!(state.getBlock() instanceof FluidTankBlock))
            return null;
        boolean above = level.getBlockState(pos.above()).getBlock() instanceof FluidTankBlock;
        boolean below = level.getBlockState(pos.below()).getBlock() instanceof FluidTankBlock;
        // A tank both above and below gives middle, above only gives bottom, below only gives top,
        // and neither gives single.
        String stack = above ? below ? "middle" : "bottom" : below ? "top" : "single";
        int[] place = placeInLayer(level, pos);
        // Always uses the non-creative folder and the tile without a window.
        return folder(false) + "/tile/" + tileName(place[0], place[1], place[2], stack, false);
    }

    /** The last tank of the row through pos that way. */
    private static BlockPos end(BlockGetter level, BlockPos pos, Direction way) {
        // Steps on until the next block is no tank, so a lone tank is its own end.
        while (level.getBlockState(pos.relative(way)).getBlock() instanceof FluidTankBlock)
            pos = pos.relative(way);
        return pos;
    }
}
