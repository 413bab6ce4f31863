// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SoundInstance: a sound the client plays; nothing is
// heard here. Only what workling calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

public interface SoundInstance {

    static RandomSource createUnseededRandom() {
        return RandomSource.create();
    }

    /** The sound event's id. */
    Identifier getIdentifier();

    /** Whether a sound starting at volume 0 is still played. */
    default boolean canStartSilent() {
        return false;
    }

    default boolean canPlaySound() {
        return true;
    }
}
