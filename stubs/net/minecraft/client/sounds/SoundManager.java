// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager: nothing is heard; the sounds asked for are kept,
// in order, for a reader, and one plays from being asked for until it is stopped; the tickable ones playing are ticked
// with the client. Only what workling calls and the client's tick needs.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    public final List<SoundInstance> played = new ArrayList<>();
    private final List<SoundInstance> stopped = new ArrayList<>();

    public void play(SoundInstance sound) {
        played.add(sound);
    }

    public void stop(SoundInstance sound) {
        stopped.add(sound);
    }

    /** Each client tick: the tickable sounds that play follow what they belong to. */
    public void tick(boolean paused) {
        if (paused)
            return;
        for (SoundInstance sound : List.copyOf(played))
            if (sound instanceof TickableSoundInstance tickable && isActive(sound))
                tickable.tick();
    }

    public boolean isActive(SoundInstance sound) {
        return played.contains(sound) && !stopped.contains(sound)
                && !(sound instanceof TickableSoundInstance tickable && tickable.isStopped());
    }
}
