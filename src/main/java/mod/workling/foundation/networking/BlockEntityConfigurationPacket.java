/*
 * A self-handling payload that, on the server, finds the block entity at pos and hands it to
 * applySettings. It does so only when the block entity is an instance of the class the concrete
 * subclass gives as its type argument.
 */
package mod.workling.foundation.networking;

import java.lang.reflect.ParameterizedType;

import net.createmod.catnip.api.network.SelfHandlingPayload;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Client to server: settings for the block entity at {@link #pos}. On the server the block entity there, when it is
 * of the type this packet names as {@code BE}, takes them for the player who sent them.
 */
public abstract class BlockEntityConfigurationPacket<BE extends BlockEntity> implements SelfHandlingPayload {

    protected final BlockPos pos;

    protected BlockEntityConfigurationPacket(BlockPos pos) {
        this.pos = pos;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handle(ServerPlayer player) {
        // BE as the subclass gives it, so a packet for another block's position is dropped.
        Class<?> type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        BlockEntity be = player.level().getBlockEntity(pos);
        // isInstance is false for null, so a position with no block entity is ignored.
        if (type.isInstance(be))
            applySettings(player, (BE) be);
    }

    protected abstract void applySettings(ServerPlayer player, BE be);
}
