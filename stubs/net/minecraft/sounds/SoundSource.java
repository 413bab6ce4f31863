// Stand-in for Minecraft's net.minecraft.sounds.SoundSource: the sound categories that workling names.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, NEUTRAL, PLAYERS
}
