// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundSystemChatPacket: a chat line, or a
// message above the hotbar; only what workling calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSystemChatPacket(Component content, boolean overlay) implements Packet {
}
