/*
 * Base block entity for turning blocks. Each server tick it searches outward through neighbouring
 * kinetic block entities, using propagationFactor to decide which pairs connect and with what
 * sign, until it finds one that generates speed, and stores the result in speed. Nothing is cached
 * between ticks, so a block whose chain to a source is broken stops on the next tick.
 */
package mod.workling.content.kinetics.base;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import mod.workling.content.kinetics.simpleRelays.ICogWheel;
import mod.workling.foundation.blockEntity.SmartBlockEntity;
import mod.workling.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The block entity of a block that turns with a shaft. Its speed is the shaft's rotation speed; a block that no
 * source drives stands still.
 */
public class KineticBlockEntity extends SmartBlockEntity {

    /**
     * Set on the server in tick, and 0 until then.
     */
    protected float speed;

    public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    /** Rotation speed; negative turns the other way. */
    public float getSpeed() {
        return speed;
    }

    /** The speed this block drives the others at, as a source; 0 for a block that only passes rotation on. */
    public float getGeneratedSpeed() {
        return 0;
    }

    /**
     * The factor by which this block's speed passes to the kinetic block on the given side: 1 where both blocks
     * have a shaft on the face between them, -1 where two small cogs on parallel axes sit side by side and mesh, 0
     * where they do not connect.
     */
    public float propagationFactor(Direction side, KineticBlockEntity other) {
        BlockState state = getBlockState(), otherState = other.getBlockState();
        // If either block is not an IRotate, there is no connection.
        if (!(state.getBlock() instanceof IRotate rotate) || !(otherState.getBlock() instanceof IRotate otherRotate))
            return 0;
        // A shaft face on both sides of the shared face passes the speed on unchanged.
        if (rotate.hasShaftTowards(level, worldPosition, state, side)
            && otherRotate.hasShaftTowards(level, other.worldPosition, otherState, side.getOpposite()))
            return 1;
        Direction.Axis axis = rotate.getRotationAxis(state);
        // Meshing cogs must turn about the same axis and sit beside each other off that axis: two
        // small cogs turning about Y, one east of the other, give -1, while one above the other
        // gives 0.
        return ICogWheel.isSmallCog(state) && ICogWheel.isSmallCog(otherState) && otherRotate.getRotationAxis(otherState) == axis
            && side.getAxis() != axis ? -1 : 0;
    }

    @Override
    public void tick() {
        super.tick();
        if (level != null && !level.isClientSide())
            speed = findSpeed();
    }

    /**
     * Walks the kinetic blocks joined to this one, nearest first, to the first that generates speed, and returns
     * the speed it drives this block at; 0 where no source is joined.
     */
    private float findSpeed() {
        Map<BlockPos, Float> factors = new HashMap<>();
        Queue<KineticBlockEntity> queue = new ArrayDeque<>();
        factors.put(worldPosition, 1f);
        queue.add(this);
        while (!queue.isEmpty()) {
            KineticBlockEntity be = queue.poll();
            // The factor is the product of the signs along the path from this block, so it is
            // always 1 or -1.
            float factor = factors.get(be.worldPosition);
            if (be.getGeneratedSpeed() != 0)
                return be.getGeneratedSpeed() / factor;
            for (Direction side : Direction.values()) {
                BlockPos next = be.worldPosition.relative(side);
                // Visited positions are skipped, so loops end and each block keeps the factor of
                // its first, shortest path.
                if (factors.containsKey(next) || !(level.getBlockEntity(next) instanceof KineticBlockEntity other))
                    continue;
                float passed = be.propagationFactor(side, other);
                if (passed != 0) {
                    factors.put(next, factor * passed);
                    queue.add(other);
                }
            }
        }
        // Reached when no joined block generates speed, so the block stands still.
        return 0;
    }
}
