/*
 * A pump variant that turns about a shaft across its flow instead of about its facing axis;
 * shaftAxis picks that axis from FACING and TURNED, and both the rotation axis and the shaft faces
 * follow from it.
 */
package mod.workling.content.fluids.pump;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A pump driven by a shaft through it, across its flow, in place of a cog: it joins the shafts on both ends of it
 * and meshes with no cog.
 */
public class ShaftPumpBlock extends PumpBlock {

    public ShaftPumpBlock(Properties properties) {
        super(properties);
    }

    /** The shaft's axis: of the two across the flow, a horizontal one, or the other where the pump is turned over. */
    public static Direction.Axis shaftAxis(BlockState state) {
        boolean turned = state.getValue(TURNED);
        return switch (state.getValue(FACING).getAxis()) {
            // For each flow axis the two choices are the other two axes: facing along X gives Z,
            // or Y when turned.
            case X -> turned ? Direction.Axis.Y : Direction.Axis.Z;
            case Y -> turned ? Direction.Axis.Z : Direction.Axis.X;
            case Z -> turned ? Direction.Axis.Y : Direction.Axis.X;
        };
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return shaftAxis(state);
    }

    @Override
    public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face) {
        // Shafts on both ends of that axis give propagationFactor 1 with a neighbour that has a
        // shaft on the shared face.
        return face.getAxis() == shaftAxis(state);
    }

    @Override
    public boolean isSmallCog() {
        // Reports that it is no small cog.
        return false;
    }
}
