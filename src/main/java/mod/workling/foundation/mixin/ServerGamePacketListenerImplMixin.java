package mod.workling.foundation.mixin;

import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;
import com.llamalad7.mixinextras.sugar.Local;

import mod.workling.content.equipment.jetpack.Jetpack;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Skips forcing the player's support blocks to be resent while handling a position change
 * when the jetpack lands the player on a block at the requested position.
 */
@Mixin(ServerGamePacketListenerImpl.class)
public class ServerGamePacketListenerImplMixin {

	/**
	 * This is the player handled by this listener. It is the one passed to the jetpack landing
	 * check.
	 */
	@Shadow
	public ServerPlayer player;

	/**
	 * Only the forceSendPlayerSupportBlocks call is wrapped. Returning false skips that call, and
	 * the rest of handlePlayerPositionChange runs as usual.
	 */
	@WrapWithCondition(method = "handlePlayerPositionChange", at = @At(
		value = "INVOKE",
		target = "Lnet/minecraft/server/network/ServerGamePacketListenerImpl;forceSendPlayerSupportBlocks()V"))
	private boolean workling$jetpackLandsOnBlock(ServerGamePacketListenerImpl self, @Local(argsOnly = true, ordinal = 0) double requestedX, @Local(argsOnly = true, ordinal = 1) double requestedY, @Local(argsOnly = true, ordinal = 2) double requestedZ) {
		// The three double arguments, in order, are the requested X, Y and Z.
		return !Jetpack.landsOnBlock(this.player, requestedX, requestedY, requestedZ);
	}
}
