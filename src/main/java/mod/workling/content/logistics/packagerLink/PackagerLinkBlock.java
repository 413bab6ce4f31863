/*
 * Defines the stock link block as a thin plate with no occlusion. Through IBE it binds the block
 * to PackagerLinkBlockEntity, which holds the network link.
 */
package mod.workling.content.logistics.packagerLink;

import mod.workling.AllBlockEntityTypes;
import mod.workling.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The Stock Link: a small plate that joins its block entity's logistics network.
 */
public class PackagerLinkBlock extends Block implements IBE<PackagerLinkBlockEntity> {

	/**
	 * In pixel units: a 10 by 10 plate 3 pixels high, centred on the floor of the block space.
	 */
	private static final VoxelShape SHAPE = Block.box(3, 0, 3, 13, 3, 13);

	public PackagerLinkBlock(Properties properties) {
		// noOcclusion since the plate leaves most of the cube open, so the faces of neighbouring
		// blocks stay drawn.
		super(properties.noOcclusion());
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return SHAPE;
	}

	@Override
	public Class<PackagerLinkBlockEntity> getBlockEntityClass() {
		return PackagerLinkBlockEntity.class;
	}

	@Override
	public BlockEntityType<? extends PackagerLinkBlockEntity> getBlockEntityType() {
		return AllBlockEntityTypes.PACKAGER_LINK.get();
	}
}
