// Stand-in for Minecraft's net.minecraft.network.protocol.common.custom.CustomPacketPayload: only what workling
// calls.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

public interface CustomPacketPayload {

    Type<? extends CustomPacketPayload> type();

    /** Runs on the side that receives the payload, with that side's player; the mod's payloads override it. */
    default void handle(Player player) {
    }

    record Type<T extends CustomPacketPayload>(Identifier id) {
    }
}
