// Stand-in for Minecraft's net.minecraft.client.resources.sounds.TickableSoundInstance: a sound that follows what it
// belongs to each tick until it stops itself; only what workling calls.
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {

    boolean isStopped();

    void tick();
}
