/*
 * The pump block: FACING gives the direction fluid flows and TURNED a flip about that flow, and a
 * fixed stress impact is registered when the block is made. It has no shafts, so rotation reaches
 * it only by meshing as a cog, and PumpBlockEntity does the fluid moving. The wrench handler uses
 * the clicked face to choose between flipping TURNED and turning FACING.
 */
package mod.workling.content.fluids.pump;

import mod.workling.AllBlockEntityTypes;
import mod.workling.api.stress.BlockStressValues;
import mod.workling.content.equipment.wrench.IWrenchable;
import mod.workling.content.kinetics.base.DirectionalKineticBlock;
import mod.workling.content.kinetics.simpleRelays.ICogWheel;
import mod.workling.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.joml.Vector3f;

/**
 * The mechanical pump: while it turns it moves fluid from the block behind it to the block its facing points at. It
 * is driven by the cog round its flow, which meshes with the cogs beside it. The wrench turns it a quarter about the
 * clicked face; about its own flow, that turns it over ({@link #TURNED}).
 */
public class PumpBlock extends DirectionalKineticBlock implements IBE<PumpBlockEntity>, IWrenchable, ICogWheel {

    public static final BooleanProperty TURNED = BooleanProperty.create("turned");
    /** The stress a pump puts on its rotation, per RPM. */
    public static final double STRESS_IMPACT = 4;

    public PumpBlock(Properties properties) {
        super(properties);
        // Registered once per block instance, at construction.
        BlockStressValues.setImpact(this, STRESS_IMPACT);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // TURNED is added here and FACING by the superclass.
        super.createBlockStateDefinition(builder.add(TURNED));
    }

    @Override
    public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face) {
        // No face takes a shaft, so rotation reaches the pump only through cog meshing.
        return false;
    }

    @Override
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        Direction about = context.getClickedFace(), facing = state.getValue(FACING);
        // Clicking a face on the flow's axis flips TURNED and keeps the facing; any other face
        // turns FACING a quarter about it, so clicking the top of a north-facing pump gives west.
        BlockState turned = about.getAxis() == facing.getAxis() ? state.setValue(TURNED, !state.getValue(TURNED))
            : state.setValue(FACING, quarterTurn(facing, about));
        // The state is set only on the server; both sides report success.
        if (!context.getLevel().isClientSide())
            context.getLevel().setBlock(context.getClickedPos(), turned, UPDATE_ALL);
        return InteractionResult.SUCCESS;
    }

    /** The direction turned a quarter counter-clockwise about the other. */
    private static Direction quarterTurn(Direction direction, Direction about) {
        // The cross product of the two unit steps gives the quarter turn: UP (0,1,0) cross NORTH
        // (0,0,-1) is (-1,0,0), which is WEST.
        Vector3f turned = about.step().cross(direction.step());
        // Each of the six unit steps is compared with a small tolerance.
        for (Direction candidate : Direction.values())
            if (candidate.step().equals(turned, 1e-4f))
                return candidate;
        // Reached only when the axes are parallel and the cross product is zero, a case onWrenched
        // sends to TURNED instead.
        return direction;
    }

    @Override
    public Class<PumpBlockEntity> getBlockEntityClass() {
        return PumpBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends PumpBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.MECHANICAL_PUMP.get();
    }
}
