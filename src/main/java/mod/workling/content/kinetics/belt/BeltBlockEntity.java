package mod.workling.content.kinetics.belt;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The segment of a belt that carries it: its length and the casing of each segment.
 */
public class BeltBlockEntity extends BlockEntity {

    public enum CasingType {
        NONE
    }

    public int beltLength;
    public CasingType[] casings = new CasingType[0];

    public BeltBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
