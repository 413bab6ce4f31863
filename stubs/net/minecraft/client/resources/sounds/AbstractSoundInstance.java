// Stand-in for Minecraft's net.minecraft.client.resources.sounds.AbstractSoundInstance: a sound event played at a place
// with a volume and pitch; only what workling calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    private final Identifier identifier;
    protected float volume = 1, pitch = 1;
    protected double x, y, z;
    protected boolean looping;
    protected int delay;

    /**
     * The source and the random are dropped here, whereas Minecraft keeps both.
     */
    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        identifier = sound.location();
    }

    @Override
    public Identifier getIdentifier() {
        return identifier;
    }
}
