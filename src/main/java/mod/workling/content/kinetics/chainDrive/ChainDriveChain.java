package mod.workling.content.kinetics.chainDrive;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import mod.workling.AllPartialModels;
import mod.workling.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Resolves the chain shape, rotation and scroll speed of a chain drive from its block state (axis,
 * connection direction, part and frame flags).
 *
 * <p>Every model's axial direction is <b>+Z</b>; whether the rotated shape points towards the
 * negative end of the drive's axis decides the {@code _mirror} variant ({@link #mirrored}).
 */
public final class ChainDriveChain {

    /** Chain radius in pixels, used for the scroll speed. */
    public static final float RADIUS_PX = 8f;

    private ChainDriveChain() {}

    /**
     * Shape name of the partial model, plus its X and Y rotations in degrees as used by
     * rotation(state).
     */
    private record Variant(String shape, int x, int y) {
    }

    /**
     * Picks shape and rotations from axis, connection direction and part. START and END share the
     * "end" shapes and differ only in rotation; NONE returns before any frame flag is read.
     */
    private static Variant variant(BlockState state) {
        Direction.Axis axis = state.getValue(ChainDriveBlock.AXIS);
        boolean first = state.getValue(ChainDriveBlock.CONNECTED_ALONG_FIRST_COORDINATE);
        ChainDriveBlock.Part part = state.getValue(ChainDriveBlock.PART);
        boolean start = part == ChainDriveBlock.Part.START;
        boolean end = part == ChainDriveBlock.Part.END;
        String side = part == ChainDriveBlock.Part.MIDDLE ? "middle" : "end";

        if (part == ChainDriveBlock.Part.NONE) {
            // Unconnected drive: a single shape, turned to face its axis.
            return new Variant("single", axis == Direction.Axis.Y ? 90 : 0, axis == Direction.Axis.X ? 90 : 0);
        }

        String frame = frameSuffix(state);
        String sideways = side + "_sideways" + frame;
        String straight = side + straightFrameSuffix(state);
        return switch (axis) {
            // When connected along the first coordinate, MIDDLE takes the same 90 as START;
            // otherwise MIDDLE and END share 0.
            case Y -> new Variant(straight, 90, first
                    ? start ? 90 : end ? 270 : 90
                    : start ? 180 : 0);
            case X -> first ? new Variant(straight, end ? 180 : 0, 90) : new Variant(sideways, 0, start ? 270 : 90);
            case Z -> first ? new Variant(sideways, 0, start ? 180 : 0) : new Variant(straight, end ? 180 : 0, 0);
        };
    }

    /**
     * @return the frame suffix for this part, derived from the {@code frame_negative} /
     *         {@code frame_positive} flags: {@code _frame} when framed on the relevant side(s),
     *         {@code _frame_x0} / {@code _frame_x16} when a middle part is framed only on the negative
     *         or positive side, and empty otherwise.
     */
    public static String frameSuffix(BlockState state) {
        boolean negative = state.getValue(ChainDriveBlock.FRAME_NEGATIVE);
        boolean positive = state.getValue(ChainDriveBlock.FRAME_POSITIVE);
        return switch (state.getValue(ChainDriveBlock.PART)) {
            // START looks only at the positive flag and END only at the negative flag; the other
            // flag is ignored.
            case START -> positive ? "_frame" : "";
            case END -> negative ? "_frame" : "";
            case MIDDLE -> negative && positive ? "_frame"
                : negative ? "_frame_x0"
                : positive ? "_frame_x16"
                : "";
            case NONE -> "";
        };
    }

    /**
     * Frame suffix for the straight shapes, which name their sides {@code _y0} / {@code _y16}. On the
     * Y axis, when not connected along the first coordinate, the two sides are swapped.
     */
    public static String straightFrameSuffix(BlockState state) {
        String frame = frameSuffix(state);
        if (state.getValue(ChainDriveBlock.AXIS) == Direction.Axis.Y
                && !state.getValue(ChainDriveBlock.CONNECTED_ALONG_FIRST_COORDINATE)) {
            frame = switch (frame) {
                case "_frame_x0" -> "_frame_x16";
                case "_frame_x16" -> "_frame_x0";
                default -> frame;
            };
        }
        // Plain "_frame" is unaffected; only the one-sided suffixes are renamed to the straight
        // shapes' _y0 / _y16.
        return frame.replace("_x0", "_y0").replace("_x16", "_y16");
    }

    public static PartialModel partial(BlockState state) {
        return AllPartialModels.CHAIN_DRIVE_CHAIN.get(partialName(state));
    }

    /** Name of the partial model for this state; mirrored shapes get a {@code _mirror} suffix. */
    public static String partialName(BlockState state) {
        String shape = variant(state).shape();
        return mirrored(state) ? shape + "_mirror" : shape;
    }

    /** Component of the rotated +Z axis along the drive's own axis. */
    private static float along(BlockState state) {
        Direction.Axis axis = state.getValue(ChainDriveBlock.AXIS);
        // Models point along +Z, so the image of (0, 0, 1) shows where the shape points after
        // rotation.
        Vector3f tip = rotation(state).transform(new Vector3f(0, 0, 1));
        return switch (axis) {
            case X -> tip.x;
            case Y -> tip.y;
            case Z -> tip.z;
        };
    }

    /** Whether the rotated shape points towards the negative end of the drive's axis. */
    public static boolean mirrored(BlockState state) {
        return along(state) < 0f;
    }

    /** Model rotation for this state: the variant's Y rotation, then its X rotation, both negated. */
    public static Quaternionf rotation(BlockState state) {
        Variant v = variant(state);
        // JOML multiplies on the right, so a vector is turned about X first and then about Y.
        return new Quaternionf().rotateY(-v.y() * Mth.DEG_TO_RAD).rotateX(-v.x() * Mth.DEG_TO_RAD);
    }

    /** Chain scroll per tick, in blocks, from the drive's rotation speed and {@link #RADIUS_PX}. */
    public static float speed(KineticBlockEntity be) {
        // The product already includes RADIUS_PX, so it is pixels per tick, and /16 turns pixels
        // into blocks. For a speed of 32: 32 * 0.3 = 9.6 degrees, 0.1676 rad, * 8 = 1.34 px, / 16
        // ≈ 0.084 blocks per tick. A negative speed scrolls backwards.
        float pixelsPerTick = be.getSpeed() * 0.3f * Mth.DEG_TO_RAD * RADIUS_PX;
        return pixelsPerTick / 16f;
    }
}
