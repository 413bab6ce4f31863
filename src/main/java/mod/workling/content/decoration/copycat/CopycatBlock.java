package mod.workling.content.decoration.copycat;

import mod.workling.AllBlockEntityTypes;
import mod.workling.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A block that wears another block as its material: clicking a bare one with a full block in hand puts that block
 * in, one item of it used up.
 */
public abstract class CopycatBlock extends Block implements IBE<CopycatBlockEntity> {

    protected CopycatBlock(Properties properties) {
        super(properties.noOcclusion());
    }

    @Override
    public Class<CopycatBlockEntity> getBlockEntityClass() {
        return CopycatBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends CopycatBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.COPYCAT.get();
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
        InteractionHand hand, BlockHitResult hitResult) {
        if (!(stack.getItem() instanceof BlockItem item) || item.getBlock() instanceof CopycatBlock
            || item.getBlock() instanceof EntityBlock
            || !item.getBlock().defaultBlockState().isCollisionShapeFullBlock(level, pos)
            || !(level.getBlockEntity(pos) instanceof CopycatBlockEntity copycat) || copycat.hasMaterial())
            return InteractionResult.PASS;
        if (!level.isClientSide()) {
            copycat.setMaterial(prepareMaterial(state, item.getBlock().defaultBlockState()));
            copycat.setConsumedItem(stack);
            if (!player.isCreative())
                stack.shrink(1);
        }
        return InteractionResult.SUCCESS;
    }

    /** The material as this copycat wears it. */
    protected BlockState prepareMaterial(BlockState state, BlockState material) {
        return material;
    }
}
