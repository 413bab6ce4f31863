/*
 * Sets up blocks that take on another block's look; each holds a CopycatBlockEntity that keeps the
 * material put into it. useItemOn accepts a full block with no block entity, and not another
 * copycat, only while the copycat is bare. It stores the material through prepareMaterial on the
 * server and takes one item from a survival player. The shape comes from a VoxelShaper looked up
 * by the state's facing, and each subclass names the property that facing is kept in.
 */
package mod.workling.content.decoration.copycat;

import mod.workling.AllBlockEntityTypes;
import mod.workling.foundation.block.IBE;

import net.createmod.catnip.api.math.VoxelShaper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A block that wears another block as its material: clicking a bare one with a full block in hand puts that block
 * in, one item of it used up. It faces a way, which turns its shape.
 */
public abstract class CopycatBlock extends Block implements IBE<CopycatBlockEntity> {

    private final VoxelShaper shape;

    protected CopycatBlock(Properties properties, Direction facing, VoxelShaper shape) {
        // noOcclusion stops this block from hiding its neighbours' faces, since its shape need not
        // be a full cube.
        super(properties.noOcclusion());
        this.shape = shape;
        // Block's constructor has already built the state definition through
        // createBlockStateDefinition, so facing() runs there before this subclass's fields are set
        // and must not depend on them.
        registerDefaultState(defaultBlockState().setValue(facing(), facing));
    }

    /** The property the copycat keeps its facing in. */
    protected abstract EnumProperty<Direction> facing();

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder.add(facing()));
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Picks the shaper's shape for the state's facing, so one shaper covers every direction.
        return shape.get(state.getValue(facing()));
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
        // Returns PASS, leaving the click to other handling, when the held item is not a block
        // item; when its block is a copycat or has a block entity; when that block's default
        // collision shape is not a full cube here; or when the copycat already wears a material.
        // The pattern variable copycat stays bound after this check, because every disjunct was
        // false.
        if (!(stack.getItem() instanceof BlockItem item) || item.getBlock() instanceof CopycatBlock
            || item.getBlock() instanceof EntityBlock
            || !item.getBlock().defaultBlockState().isCollisionShapeFullBlock(level, pos)
            || !(level.getBlockEntity(pos) instanceof CopycatBlockEntity copycat) || copycat.hasMaterial())
            return InteractionResult.PASS;
        // The client only reports success; the block entity and the held stack are changed on the
        // server alone.
        if (!level.isClientSide()) {
            copycat.setMaterial(prepareMaterial(state, item.getBlock().defaultBlockState()));
            // The held stack is handed over before one item is taken from it.
            copycat.setConsumedItem(stack);
            // Creative players keep the item.
            if (!player.isCreative())
                stack.shrink(1);
        }
        return InteractionResult.SUCCESS;
    }

    /** The material as this copycat wears it. */
    protected BlockState prepareMaterial(BlockState state, BlockState material) {
        // By default the material is worn exactly as its default state; subclasses can adjust it
        // to this copycat's state first.
        return material;
    }
}
