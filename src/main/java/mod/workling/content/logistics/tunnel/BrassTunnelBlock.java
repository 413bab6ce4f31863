/*
 * Ties the tunnel block to the brass tunnel block entity. IBE reads the block entity's class and
 * registered type from these two methods, and everything else comes from the belt tunnel.
 */
package mod.workling.content.logistics.tunnel;

import mod.workling.AllBlockEntityTypes;
import mod.workling.foundation.block.IBE;

import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * The brass tunnel: a tunnel with a mode the player picks on the plate on its top.
 */
public class BrassTunnelBlock extends BeltTunnelBlock implements IBE<BrassTunnelBlockEntity> {

    public BrassTunnelBlock(Properties properties) {
        super(properties);
    }

    @Override
    public Class<BrassTunnelBlockEntity> getBlockEntityClass() {
        return BrassTunnelBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends BrassTunnelBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.BRASS_TUNNEL.get();
    }
}
