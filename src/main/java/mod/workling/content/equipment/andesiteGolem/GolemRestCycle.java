/*
 * Decides whether it is night for a golem, from a forced value or else the level's day time.
 */
package mod.workling.content.equipment.andesiteGolem;

import org.jetbrains.annotations.Nullable;

/**
 * When a golem's night falls: the level's night, from tick 13000 to 23000 of each day.
 */
public class GolemRestCycle {

    private final AndesiteGolem golem;
    private @Nullable Boolean forcedNight;

    public GolemRestCycle(AndesiteGolem golem) {
        this.golem = golem;
    }

    public boolean isNight() {
        // A forced value overrides the level's time entirely.
        if (forcedNight != null)
            return forcedNight;
        // The day time is reduced modulo 24000 to the tick within the current day.
        long time = golem.level().getDayTime() % 24000;
        return time >= 13000 && time < 23000;
    }

    /** Fixes night or day for tests, whatever the level's time. */
    public void forceForTests(boolean night) {
        forcedNight = night;
    }
}
