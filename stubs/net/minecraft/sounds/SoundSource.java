// Stand-in for Minecraft's net.minecraft.sounds.SoundSource: only what workling calls.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS
}
