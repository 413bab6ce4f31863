package mod.workling.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The block entity of a block that turns with a shaft. Its speed is the shaft's rotation speed; a block that no
 * source drives stands still.
 */
public class KineticBlockEntity extends BlockEntity {

    protected float speed;

    public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Rotation speed; negative turns the other way. */
    public float getSpeed() {
        return speed;
    }
}
