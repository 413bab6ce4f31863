// Stand-in for Minecraft's net.minecraft.network.protocol.Packet: a game packet, only what workling calls.
package net.minecraft.network.protocol;

public interface Packet {
}
