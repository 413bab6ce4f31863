/*
 * Creates the block's network link when behaviours are added, puts it back into its network on
 * every server tick, and takes it out on destroy.
 */
package mod.workling.content.logistics.packagerLink;

import java.util.List;

import mod.workling.foundation.blockEntity.SmartBlockEntity;
import mod.workling.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A stock link's block entity: its link to a logistics network, kept alive every tick on the server and left when
 * the block goes.
 */
public class PackagerLinkBlockEntity extends SmartBlockEntity {

	public LogisticallyLinkedBehaviour behaviour;

	public PackagerLinkBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	@Override
	public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
		// The field and the behaviour list hold the same link, which tick and destroy both use.
		behaviours.add(behaviour = new LogisticallyLinkedBehaviour(this));
	}

	@Override
	public void tick() {
		// The client never touches the static network map, so only the server's map holds the
		// link.
		if (level != null && !level.isClientSide())
			LogisticallyLinkedBehaviour.keepAlive(behaviour);
	}

	@Override
	public void destroy() {
		// Needed because keepAlive stops adding a removed link but never takes one out of its set.
		behaviour.remove();
	}
}
