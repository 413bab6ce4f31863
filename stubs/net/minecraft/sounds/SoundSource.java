// Stand-in for Minecraft's net.minecraft.sounds.SoundSource: the volume group a sound plays in, only what workling
// calls.
package net.minecraft.sounds;

public enum SoundSource {
    NEUTRAL
}
