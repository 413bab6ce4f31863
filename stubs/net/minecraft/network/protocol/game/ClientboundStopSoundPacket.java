// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundStopSoundPacket: only what workling calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

public record ClientboundStopSoundPacket(Identifier name, SoundSource source) implements Packet {
}
