package mod.workling.content.equipment.jumpspeeder;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import mod.workling.AllSoundEvents;
import mod.workling.content.equipment.jumpspeeder.JumpspeederRideFx.Engine;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.EntityBoundSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The speeder's engine sounds, driven by the engine state from {@link JumpspeederRideFx}: a start cue when the engine comes
 * on, a cut cue when it cuts out while running, a stop cue when it goes off while running, and two looping voices (idle and
 * run) whose volume and pitch follow the speed share. Client side only.
 */
public final class JumpspeederEngineSounds {

    private JumpspeederEngineSounds() {}

    /** Ticks at zero gain before the loops of an engine that is off are dropped. */
    public static final int DROP_AFTER = 40;

    /** How far from the player, in blocks, speeders are tracked. */
    public static final double RANGE = 48D;

    /** Each tracked speeder → its tracker, pruned when the speeder is out of range or removed. */
    private static final Map<Jumpspeeder, Tracker> TRACKERS = new WeakHashMap<>();

    /** The level the trackers were built against; a new level clears them all. */
    private static ClientLevel lastLevel;

    public static void register() {
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> tick());
    }

    private static void tick() {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        Player player = mc.player;
        // Loops are killed before the clear, because a dropped tracker's playing loops would
        // otherwise never learn to stop.
        if (level != lastLevel || level == null || player == null) {
            TRACKERS.values().forEach(Tracker::kill);
            TRACKERS.clear();
            lastLevel = level;
            if (level == null || player == null) {
                return;
            }
        }

        // Mark every speeder within range as seen, creating trackers as needed.
        for (Jumpspeeder speeder : level.getEntitiesOfClass(Jumpspeeder.class,
                player.getBoundingBox().inflate(RANGE))) {
            TRACKERS.computeIfAbsent(speeder, Tracker::new).seen = true;
        }

        // Tick the seen trackers; kill and drop the rest.
        Iterator<Tracker> it = TRACKERS.values().iterator();
        while (it.hasNext()) {
            Tracker tracker = it.next();
            if (tracker.seen && !tracker.speeder.isRemoved()) {
                tracker.seen = false; // must be re-witnessed next pass to stay alive
                tracker.tick(mc);
            } else { // out of range or removed
                tracker.kill();
                it.remove();
            }
        }
    }

    /**
     * Per-speeder engine state and loops.
     */
    private static final class Tracker {

        final Jumpspeeder speeder;
        boolean seen;
        Engine last;       // previous engine state, diffed to detect transitions
        float share;       // smoothed speed share, read by the loops
        float gain;        // the loops' overall volume, faded out with the engine
        int lead;          // ticks left before the loops fade in after the start cue
        int silent;        // consecutive ticks at zero gain (drives the loops' drop)
        boolean started;   // the engine has come on since it was last off
        boolean dead;      // kill() ran; loops stop on their next tick
        EngineLoop idle;
        EngineLoop run;

        Tracker(Jumpspeeder speeder) {
            this.speeder = speeder;
        }

        void tick(Minecraft mc) {
            Engine now = JumpspeederRideFx.engine(speeder);
            if (last == null) {
                // First sight: don't replay a transition we missed.
                started = now == Engine.ON;
            } else if (now != last) {
                // The start cue needs started to be false, which only OFF clears. OFF→ON plays it,
                // CUT→ON doesn't, and CUT→OFF plays no cue at all.
                if (now == Engine.ON && !started) {
                    oneShot(mc, AllSoundEvents.JUMPSPEEDER_ENGINE_START);
                    lead = JumpspeederRideFx.START_LEAD_TICKS; // delay the loops' fade-in behind the start cue
                } else if (now == Engine.CUT && last == Engine.ON) {
                    oneShot(mc, AllSoundEvents.JUMPSPEEDER_ENGINE_CUT);
                } else if (now == Engine.OFF && last == Engine.ON) {
                    oneShot(mc, AllSoundEvents.JUMPSPEEDER_ENGINE_STOP);
                }
                if (now == Engine.ON) {
                    started = true;
                } else if (now == Engine.OFF) {
                    started = false;
                }
            }
            last = now;

            // The share eases 30% of the way per tick: from 0 toward 1 it reads 0.3, 0.51, then
            // 0.657.
            share += ((float) speeder.speedShare() - share) * 0.3f;

            // After a start cue the gain holds for 10 ticks, then fades in.
            if (lead > 0) {
                lead--;
            }
            // The loops fade in while the engine runs and fade out when it is cut or off.
            if (now == Engine.ON) {
                if (lead == 0) {
                    // From silence to full takes 7 ticks (7 × 0.15 = 1.05, capped at 1). A cut
                    // fades from full in 13 ticks, a stop in 4.
                    gain = Math.min(1f, gain + JumpspeederRideFx.GAIN_UP);
                }
            } else {
                gain = Math.max(0f, gain - (now == Engine.CUT ? JumpspeederRideFx.GAIN_DOWN_CUT : JumpspeederRideFx.GAIN_DOWN_STOP)); // a cut fades slower than a stop
            }

            // Keep the loops until an engine that is off has been silent for DROP_AFTER ticks; silent speeders get none.
            silent = gain <= 0f ? silent + 1 : 0;
            // Loops are always kept while ON or CUT. After OFF they linger DROP_AFTER silent
            // ticks, so a quick restart reuses them.
            boolean wanted = now != Engine.OFF || silent < DROP_AFTER;
            if (wanted && !speeder.isSilent()) {
                idle = ensure(mc, idle, false);
                run = ensure(mc, run, true);
            } else {
                stopLoops();
            }
        }

        private EngineLoop ensure(Minecraft mc, EngineLoop loop, boolean running) {
            // Keep a live loop; one that still isn't active after a few ticks is stopped and replaced.
            if (loop != null && !loop.isStopped()) {
                // The waiting count grows only while inactive, so a loop gets five inactive checks
                // before being stopped and replaced.
                if (mc.getSoundManager().isActive(loop) || ++loop.waiting < 5) {
                    return loop;
                }
                mc.getSoundManager().stop(loop);
            }
            // A fresh loop takes the current gain and share in its constructor, so a replacement
            // doesn't restart the fade.
            EngineLoop fresh = new EngineLoop(this, running);
            mc.getSoundManager().play(fresh);
            return fresh;
        }

        private void oneShot(Minecraft mc, AllSoundEvents.SoundEntry entry) {
            if (speeder.isSilent()) {
                return;
            }
            // Bound to the speeder, so the cue follows it.
            mc.getSoundManager().play(new EntityBoundSoundInstance(entry.getMainEvent(),
                    SoundSource.NEUTRAL, JumpspeederRideFx.ONE_SHOT_VOLUME, 1f, speeder, speeder.level().getRandom().nextLong()));
        }

        private void stopLoops() {
            if (idle != null) {
                idle.end();
            }
            if (run != null) {
                run.end();
            }
            // References are dropped so ensure builds new loops the next time they are wanted.
            run = null;
            idle = null;
        }

        void kill() {
            // The flag makes loops the sound manager still holds stop themselves on their next
            // tick.
            dead = true;
            stopLoops();
        }
    }

    /**
     * One looping engine voice — idle or run — following the speeder. Pitch and volume track the tracker every tick.
     */
    private static final class EngineLoop extends AbstractTickableSoundInstance {

        private final Tracker tracker;
        private final boolean running;
        int waiting; // ticks spent waiting to become active (see Tracker.ensure)

        EngineLoop(Tracker tracker, boolean running) {
            super((running ? AllSoundEvents.JUMPSPEEDER_ENGINE_RUN
                    : AllSoundEvents.JUMPSPEEDER_ENGINE_IDLE).getMainEvent(),
                    SoundSource.NEUTRAL, SoundInstance.createUnseededRandom());
            this.tracker = tracker;
            this.running = running;
            this.looping = true;
            this.delay = 0;
            this.volume = 0f;
            this.follow();
            this.update();
        }

        @Override
        public boolean canStartSilent() {
            // Otherwise the sound manager may refuse a sound starting at volume zero.
            return true; // the loop starts at zero volume and fades in
        }

        @Override
        public boolean canPlaySound() {
            return !tracker.speeder.isSilent();
        }

        /** Stops this loop. */
        void end() {
            stop();
        }

        @Override
        public void tick() {
            if (tracker.dead || tracker.speeder.isRemoved()) {
                stop(); // the tracker or the speeder is gone
                return;
            }
            follow();
            update();
        }

        private void follow() {
            x = tracker.speeder.getX();
            // The sound sits half a block above the speeder's position.
            y = tracker.speeder.getY() + 0.5;
            z = tracker.speeder.getZ();
        }

        private void update() {
            float share = tracker.share;
            // Volume is the tracker's gain times the voice's own curve, floored at zero. Only the
            // run voice changes pitch with speed.
            volume = Math.max(0f, tracker.gain * (running ? JumpspeederRideFx.runVolume(share) : JumpspeederRideFx.idleVolume(share)));
            pitch = running ? JumpspeederRideFx.runPitch(share) : JumpspeederRideFx.IDLE_PITCH;
        }
    }
}
