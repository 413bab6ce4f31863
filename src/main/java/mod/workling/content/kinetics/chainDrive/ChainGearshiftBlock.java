/*
 * Updates the indicator lamps and modifiers of every gearshift in a chain one tick after a
 * placement, shape update or neighbour change. tick walks from the gearshift to the chain's
 * negative end and then on to its positive end, using joined to follow only drives whose parts
 * link along the same chain axis. It reads the redstone signal at each gearshift in that chain and
 * spreads the strongest signal along it to set each gearshift's POWERED and FADE state. Each
 * gearshift's own signal, not its lamp, goes to its block entity's modifier.
 */
package mod.workling.content.kinetics.chainDrive;

import java.util.ArrayList;
import java.util.List;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.redstone.Orientation;

/**
 * A chain drive whose own redstone signal sets the factor it turns its chain by (see
 * {@link ChainGearshiftBlockEntity#getModifier}). Its indicator lamps show the signal along the chain: a signal of
 * strength s lights s / 2 lamps from the gearshift that gets it on, the last one half lit where s is odd. The lamps
 * only show the signal; they change no other member's speed.
 */
public class ChainGearshiftBlock extends ChainDriveBlock {

    public static final BooleanProperty POWERED = BooleanProperty.create("powered");
    public static final EnumProperty<ChainSignalFade> FADE = EnumProperty.create("fade", ChainSignalFade.class);

    public ChainGearshiftBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder.add(POWERED, FADE));
    }

    /** The lamps are lit again the tick after the gearshift is placed or a neighbour changes. */
    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Skipped when the old state was already this block, as when tick rewrites POWERED or
        // FADE, so rewriting the lamps does not start another tick.
        if (!oldState.is(this))
            level.scheduleTick(pos, this, 1);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        // Scheduled for every face before deferring to the chain drive's frame handling, since a
        // change anywhere along the chain may change its lamps.
        ticks.scheduleTick(pos, this, 1);
        return super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
            Orientation orientation, boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighborBlock, orientation, movedByPiston);
        level.scheduleTick(pos, this, 1);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        Direction positive = Direction.get(Direction.AxisDirection.POSITIVE, chainAxis(state));
        BlockPos first = pos;
        // Steps to the negative end first, then collects the chain from there in positive order,
        // so index i follows position along the axis.
        while (joined(level, first, positive.getOpposite()))
            first = first.relative(positive.getOpposite());
        List<BlockPos> chain = new ArrayList<>(List.of(first));
        while (joined(level, chain.getLast(), positive))
            chain.add(chain.getLast().relative(positive));

        int[] signal = new int[chain.size()];
        for (int i = 0; i < signal.length; i++)
            if (level.getBlockState(chain.get(i)).getBlock() instanceof ChainGearshiftBlock)
                signal[i] = level.getBestNeighborSignal(chain.get(i));
        for (int i = 0; i < signal.length; i++) {
            // Each lamp takes the light of the signal that reaches furthest to it, two strengths a lamp.
            int light = 0, source = i;
            for (int j = 0; j < signal.length; j++)
                if (signal[j] - 2 * Math.abs(i - j) > light) {
                    light = signal[j] - 2 * Math.abs(i - j);
                    source = j;
                }
            BlockState member = level.getBlockState(chain.get(i));
            if (!(member.getBlock() instanceof ChainGearshiftBlock))
                continue;
            // Only a light of exactly 1 is half lit, fading away from its source: POSITIVE when
            // the lamp lies at or after the source, NEGATIVE before it.
            ChainSignalFade fade = light != 1 ? ChainSignalFade.NONE
                    : i >= source ? ChainSignalFade.POSITIVE : ChainSignalFade.NEGATIVE;
            // Only clients are told, and neighbour shapes are not updated, so the change does not
            // feed back into the chain's updateShape or neighborChanged.
            level.setBlock(chain.get(i), member.setValue(POWERED, light > 0).setValue(FADE, fade),
                    UPDATE_CLIENTS | UPDATE_KNOWN_SHAPE);
            if (level.getBlockEntity(chain.get(i)) instanceof ChainGearshiftBlockEntity gearshift)
                gearshift.setSignal(signal[i]);
        }
    }

    /** Whether the chain runs on from pos to the drive on that side: the parts meet along the same chain axis. */
    private static boolean joined(LevelReader level, BlockPos pos, Direction side) {
        BlockState state = level.getBlockState(pos), next = level.getBlockState(pos.relative(side));
        if (!(next.getBlock() instanceof ChainDriveBlock) || chainAxis(next) != chainAxis(state))
            return false;
        Part from = state.getValue(PART), to = next.getValue(PART);
        // Towards the positive side the current part must continue the chain (START or MIDDLE) and
        // the next must accept it (MIDDLE or END). The negative side mirrors this, so a NONE part
        // joins nothing.
        return side.getAxisDirection() == Direction.AxisDirection.POSITIVE
                ? (from == Part.START || from == Part.MIDDLE) && (to == Part.MIDDLE || to == Part.END)
                : (from == Part.END || from == Part.MIDDLE) && (to == Part.START || to == Part.MIDDLE);
    }

    @Override
    public BlockEntityType<? extends KineticBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.ADJUSTABLE_CHAIN_GEARSHIFT.get();
    }
}
