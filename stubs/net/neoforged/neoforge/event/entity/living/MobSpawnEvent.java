// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.living.MobSpawnEvent: the spawn checks that workling
// listens to. Mobs do not spawn by themselves here, so nothing fires them but a caller that spawns one.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.Event;

public abstract class MobSpawnEvent extends Event {
    private final Mob mob;
    private final ServerLevel level;

    protected MobSpawnEvent(Mob mob, ServerLevel level) {
        this.mob = mob;
        this.level = level;
    }

    public Mob getEntity() {
        return mob;
    }

    public ServerLevel getLevel() {
        return level;
    }

    /** Whether the mob may spawn where it stands; FAIL keeps it from spawning. */
    public static class PositionCheck extends MobSpawnEvent {
        private Result result = Result.DEFAULT;

        public PositionCheck(Mob mob, ServerLevel level) {
            super(mob, level);
        }

        public void setResult(Result result) {
            this.result = result;
        }

        /** The result the listeners set, DEFAULT where none did. */
        public Result getResult() {
            return result;
        }

        public enum Result {
            SUCCEED, DEFAULT, FAIL
        }
    }
}
