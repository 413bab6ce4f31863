/*
 * Defines the Frogport block: a box shape smaller than a full cube, no light occlusion, and a use
 * handler. The handler passes main-hand item clicks to the block entity, which decides what the
 * item does.
 */
package mod.workling.content.logistics.packagePort.frogport;

import mod.workling.AllBlockEntityTypes;
import mod.workling.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The Package Frogport block; a name tag used on it names its port.
 */
public class FrogportBlock extends Block implements IBE<FrogportBlockEntity> {

	/**
	 * In pixel units: 2 to 14 across and 0 to 12 high, a 12 by 12 by 12 box centred on the floor.
	 */
	private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 12, 14);

	public FrogportBlock(Properties properties) {
		// noOcclusion because the shape does not fill the cube, so the faces of neighbouring
		// blocks next to it are still drawn.
		super(properties.noOcclusion());
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return SHAPE;
	}

	@Override
	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
		InteractionHand hand, BlockHitResult hitResult) {
		// An off-hand click, or a missing or different block entity, gives PASS, so the game goes
		// on with other handling, such as using the item itself.
		return hand == InteractionHand.MAIN_HAND && level.getBlockEntity(pos) instanceof FrogportBlockEntity port
			? port.use(player) : InteractionResult.PASS;
	}

	@Override
	public Class<FrogportBlockEntity> getBlockEntityClass() {
		return FrogportBlockEntity.class;
	}

	@Override
	public BlockEntityType<? extends FrogportBlockEntity> getBlockEntityType() {
		return AllBlockEntityTypes.PACKAGE_FROGPORT.get();
	}
}
