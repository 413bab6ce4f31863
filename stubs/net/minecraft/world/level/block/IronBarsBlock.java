// Stand-in for Minecraft's net.minecraft.world.level.block.IronBarsBlock: a pane (iron bars, glass panes) whose
// horizontal sides join the panes beside it; only what workling calls and its mixin targets.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.neoforged.fml.loading.MixinHandlers;

public class IronBarsBlock extends Block {
    public static final Map<Direction, BooleanProperty> PROPERTY_BY_DIRECTION = Map.of(
            Direction.NORTH, BooleanProperty.create("north"), Direction.EAST, BooleanProperty.create("east"),
            Direction.SOUTH, BooleanProperty.create("south"), Direction.WEST, BooleanProperty.create("west"));
    public static final BooleanProperty NORTH = PROPERTY_BY_DIRECTION.get(Direction.NORTH);
    public static final BooleanProperty EAST = PROPERTY_BY_DIRECTION.get(Direction.EAST);
    public static final BooleanProperty SOUTH = PROPERTY_BY_DIRECTION.get(Direction.SOUTH);
    public static final BooleanProperty WEST = PROPERTY_BY_DIRECTION.get(Direction.WEST);

    public IronBarsBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        for (Direction direction : Direction.Plane.HORIZONTAL)
            builder.add(PROPERTY_BY_DIRECTION.get(direction));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = defaultBlockState();
        // Joins only other IronBarsBlock neighbours and sets no waterlogging, unlike Minecraft,
        // where panes also join walls and solid faces.
        for (Direction direction : Direction.Plane.HORIZONTAL)
            state = state.setValue(PROPERTY_BY_DIRECTION.get(direction),
                    context.getLevel().getBlockState(context.getClickedPos().relative(direction)).getBlock() instanceof IronBarsBlock);
        return MixinHandlers.inject(IronBarsBlock.class, "getStateForPlacement", "RETURN", state, context).getReturnValue();
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        BlockState updated = direction.getAxis().isHorizontal()
                ? state.setValue(PROPERTY_BY_DIRECTION.get(direction), neighbourState.getBlock() instanceof IronBarsBlock)
                : state;
        return MixinHandlers.inject(IronBarsBlock.class, "updateShape", "RETURN", updated,
                state, level, ticks, pos, direction, neighbourPos, neighbourState, random).getReturnValue();
    }
}
