/*
 * The contract for turning blocks that KineticBlockEntity uses to decide how rotation passes
 * between neighbours.
 */
package mod.workling.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block that turns: the axis it turns about and the faces where a shaft joins it to the next kinetic block.
 */
public interface IRotate {

    boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face);

    Direction.Axis getRotationAxis(BlockState state);
}
