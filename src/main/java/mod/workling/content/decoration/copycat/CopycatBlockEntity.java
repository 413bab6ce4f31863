package mod.workling.content.decoration.copycat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A copycat block's entity: the block it shows as its material.
 */
public class CopycatBlockEntity extends BlockEntity {

    private BlockState material = Blocks.AIR.defaultBlockState();

    public CopycatBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * True only when both are copycats and wear different materials.
     */
    public static boolean materialDiffers(@Nullable BlockEntity schematicBe, @Nullable BlockEntity worldBe) {
        return schematicBe instanceof CopycatBlockEntity wanted && worldBe instanceof CopycatBlockEntity there
            && !wanted.material.equals(there.material);
    }
}
