/*
 * Client-side jetpack logic for the local player and for every other player in view. Each tick of
 * the local player, onPlayerTick reads jump, shift and sprint, sends them to the server in a
 * JetpackInputPacket, resolves localMode through Jetpack.mode, and overwrites the player's
 * velocity with Jetpack.velocity. Other players' firing engine and boost arrive through setFiring
 * and are kept in FIRING and BOOSTING. On each client tick, onClientTick eases every player's lean
 * in LEAN and spawns nozzle exhaust. The render hooks tilt, cape and pose read that smoothed
 * state, and all three maps are cleared whenever no level is loaded.
 */
package mod.workling.content.equipment.jetpack;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import java.util.Iterator;
import java.util.Map;

import net.createmod.catnip.api.client.network.ClientNetworkHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Client side of the jetpack: sends the local wearer's input to the server, drives the local
 * player's flight directly through {@link Jetpack#velocity}, and keeps smoothed lean and
 * exhaust for every player whose engine is firing.
 */
@EventBusSubscriber(Dist.CLIENT)
public final class JetpackClient {

    private JetpackClient() {}

    /**
     * Entity id to engine ordinal for each player the server reports as firing; firing() judges
     * the local player from localMode instead of this map.
     */
    private static final Int2IntOpenHashMap FIRING = new Int2IntOpenHashMap();
    /**
     * Ids whose last firing report had boost set with a non-negative engine.
     */
    private static final IntOpenHashSet BOOSTING = new IntOpenHashSet();
    /** id -> {lean, previous lean, boosting 0/1} */
    private static final Int2ObjectOpenHashMap<float[]> LEAN = new Int2ObjectOpenHashMap<>();

    /**
     * The jump, shift and sprint values in the last packet sent, compared each tick to detect a
     * change.
     */
    private static boolean sentJump;
    private static boolean sentShift;
    private static boolean sentSprint;
    /**
     * Jump as read on the previous local tick, used to find the rising edge of the key.
     */
    private static boolean lastJump;
    /**
     * True only while localMode is THRUST and sprint is held.
     */
    private static boolean localBoost;
    /**
     * Counts unchanged ticks with jump or shift held since the last send, and is reset to 0 by
     * every send.
     */
    private static int resendTimer;
    /**
     * Ticks until another gunpowder kick is allowed; set to Jetpack.KICK_COOLDOWN by each kick.
     */
    private static int kickCooldown;

    private static int kickTicks; // ticks left of the current kick

    private static Jetpack.Mode localMode = Jetpack.Mode.OFF;

    /** The local player's current mode, resolved each player tick. */
    public static Jetpack.Mode localMode() {
        return localMode;
    }

    /**
     * Only checks what the server reported, so for the local player it can lag behind localMode.
     */
    public static boolean isFiring(int entityId) {
        return FIRING.containsKey(entityId);
    }

    public static void setFiring(int entityId, int engine) {
        setFiring(entityId, engine, false);
    }

    /**
     * A negative engine removes the id from both sets whatever boost says, so setFiring(5, -1,
     * true) leaves id 5 in neither.
     */
    public static void setFiring(int entityId, int engine, boolean boost) {
        if (engine < 0) {
            FIRING.remove(entityId);
        } else {
            FIRING.put(entityId, engine);
        }
        if (boost && engine >= 0) {
            BOOSTING.add(entityId);
        } else {
            BOOSTING.remove(entityId);
        }
    }

    // DRIVING THE LOCAL PLAYER 

    /**
     * Sends the local wearer's jump, shift and sprint input to the server when it changes, then
     * drives the local player's velocity directly.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Pre event) {
        // Other players' ticks return here, so the static input and kick state belongs only to the
        // client's own player.
        if (!(event.getEntity() instanceof LocalPlayer player) || player != Minecraft.getInstance().player) {
            return;
        }

        // With no jetpack worn all three inputs read false, so taking it off sends one packet that
        // releases every key.
        boolean worn = Jetpack.worn(player) != null;
        boolean jump = worn && player.input.keyPresses.jump();
        boolean shift = worn && player.input.keyPresses.shift();
        boolean sprint = worn && player.input.keyPresses.sprint();
        // && binds tighter than ||, and the timer is only reached when nothing changed, so holding
        // jump steadily sends once on the press and then every 40 ticks; sprint alone never
        // triggers a resend.
        if (jump != sentJump || shift != sentShift || sprint != sentSprint || (jump || shift) && ++resendTimer >= 40) {
            // Sent on change, and re-sent every 40 ticks while jump or shift is held.
            resendTimer = 0;
            sentJump = jump;
            sentShift = shift;
            sentSprint = sprint;
            ClientNetworkHelper.INSTANCE.sendToServer(new JetpackInputPacket(jump, shift, sprint));
        }

        // Rising edge of the jump key.
        boolean pressed = jump && !lastJump;
        // Updated before any early return, so the edge is tracked even while the mode is OFF.
        lastJump = jump;
        // Both counters count down before the kick test, so a cooldown of N blocks the next kick
        // for exactly N ticks.
        if (kickCooldown > 0) kickCooldown--;
        if (kickTicks > 0) kickTicks--;

        localMode = Jetpack.mode(player, jump, shift);
        localBoost = localMode == Jetpack.Mode.THRUST && sprint;
        // In OFF mode the velocity is left alone and normal movement applies.
        if (localMode == Jetpack.Mode.OFF) return;
        JetpackEngine engine = Jetpack.engine(player);
        if (engine == null) return;

        // Gunpowder engine: a fresh jump press in mid-air gives a kick.
        boolean kick = engine == JetpackEngine.GUNPOWDER && pressed && !player.onGround()
                && kickCooldown == 0 && localMode == Jetpack.Mode.THRUST;
        if (kick) {
            kickCooldown = Jetpack.KICK_COOLDOWN;
            kickTicks = 10;
        }

        // The ground probe reaches 8 blocks past the engine's maxHeight, and its result goes to
        // Jetpack.velocity as h.
        double h = Jetpack.heightAboveGround(player.level(), player.position(), engine.maxHeight + 8);
        Vec2 move = player.input.getMoveVector();
        // kick is true only on the tick the kick fires, while kickTicks > 0 holds for that tick
        // and the next nine: set to 10, then read as 9 down to 1 after each decrement.
        Vec3 v = Jetpack.velocity(localMode, engine, player.getDeltaMovement(), player.getYRot(),
                move.x, move.y, h, kick, player.tickCount, (kickTicks > 0), localBoost);
        player.setDeltaMovement(v);
        // Done every powered tick, so fall distance gathered while the engine fires is discarded
        // before landing.
        player.resetFallDistance();

        if (kick) {
            // Played on this client only, with no distance delay.
            player.level().playLocalSound(player.getX(), player.getY(), player.getZ(),
                    SoundEvents.FIREWORK_ROCKET_BLAST, SoundSource.PLAYERS, 0.6F, 1.2F, false);
        }
    }

    // SMOOTHED STATE, EXHAUST, CLEANUP 

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        // Without a level every per-entity entry is dropped so nothing carries over to the next
        // level; while paused the state is kept but neither smoothed nor drawn.
        if (level == null || mc.isPaused()) {
            if (level == null) {
                FIRING.clear();
                BOOSTING.clear();
                LEAN.clear();
            }
            return;
        }

        LocalPlayer self = mc.player;
        updateLean(level, self);

        // The local exhaust follows localMode, so it shows as soon as the mode changes, without
        // waiting for a server state packet.
        if (self != null && localMode != Jetpack.Mode.OFF) {
            JetpackEngine engine = Jetpack.engine(self);
            if (engine != null) {
                particles(level, self, engine);
            }
        }

        // Remote players.
        Iterator<Map.Entry<Integer, Integer>> iterator = FIRING.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Integer> e = iterator.next();
            Entity entity = level.getEntity(e.getKey());
            if (!(entity instanceof Player player) || !player.isAlive()) {
                iterator.remove();
            } else if (player != self){
                int ordinal = e.getValue();
                // An ordinal outside the engine list draws nothing but keeps its entry.
                if (ordinal >= 0 && ordinal < JetpackEngine.values().length) {
                    particles(level, player, JetpackEngine.values()[ordinal]);
                }
            }
        }
    }

    private static boolean firing(Player player) {
        return player == Minecraft.getInstance().player ? localMode != Jetpack.Mode.OFF
                : FIRING.containsKey(player.getId());
    }

    private static boolean boosting(Player player) {
        return player == Minecraft.getInstance().player ? localBoost : BOOSTING.contains(player.getId());
    }

    /**
     * A player counts as flying when firing, off the ground and moving more than STILL_SPEED
     * horizontally this tick; an entry is created only once a player flies and stays while the
     * lean decays.
     */
    private static void updateLean(ClientLevel level, @Nullable LocalPlayer self) {
        for (Player player : level.players()) {
            boolean flying = firing(player) && !player.onGround()
                    && Math.hypot(player.getX() - player.xo, player.getZ() - player.zo) > STILL_SPEED;
            float[] lean = LEAN.get(player.getId());
            if (lean == null) {
                if (!flying) continue;
                lean = new float[3];
                LEAN.put(player.getId(), lean);
            }
            lean[1] = lean[0];
            // Eases 30% of the way toward the target each tick: starting to fly gives 0.3, 0.51,
            // 0.657; stopping from 1 gives 0.7, 0.49, 0.343.
            lean[0] += ((flying ? 1F : 0F) - lean[0]) * 0.3F;
            lean[2] = boosting(player) ? 1F : 0F;
            // Removed only once it has decayed below 0.01 and the engine is off, so hovering in
            // place keeps an entry.
            if (!flying && lean[0] < 0.01F && !firing(player)) {
                LEAN.remove(player.getId());
            }
        }
        // Clears ids whose entity is no longer a player in this level, including players that
        // never passed through the loop above.
        LEAN.keySet().removeIf(id -> !(level.getEntity(id) instanceof Player));
    }

    /** Smoothed forward lean for a player this tick (0 = upright, 1 = fully tilted). */
    public static float lean(int entityId, float partialTicks) {
        float[] lean = LEAN.get(entityId);
        // Players with no entry are upright; otherwise the value is interpolated from last tick's
        // lean to this tick's.
        return lean == null ? 0F : Mth.lerp(partialTicks, lean[1], lean[0]);
    }

    // MODEL POSING 

    public static final float LEAN_DEGREES = 60F;
    /**
     * Horizontal blocks moved per tick at or below which a firing player is treated as still and
     * eases back upright.
     */
    public static final double STILL_SPEED = 0.05;

    /**
     * Tilts the model forward by the player's lean, pitching it about a point 0.75 up.
     */
    public static void tilt(int entityId, float partialTicks, PoseStack poseStack) {
        float lean = lean(entityId, partialTicks);
        // Near-zero leans skip the pose change entirely.
        if (lean <= 0.001F) return;
        // Translating up, rotating and translating back moves the pivot from the origin to 0.75
        // up; a lean of 0.5 pitches the model by -30 degrees.
        poseStack.translate(0, 0.75D, 0);
        poseStack.rotateDegrees(Axis.XP, -LEAN_DEGREES * lean);
        poseStack.translate(0, -0.75D, 0);
    }

    /**
     * Raises the cape's flap toward 30 degrees as the player leans, so the cape streams behind.
     */
    public static void cape(AvatarRenderState state, float partialTicks) {
        float lean = lean(state.id, partialTicks);
        if (lean <= 0.001F) return;
        // the cape angle vanilla would use
        float vanilla = 6.0F + state.capeLean / 2.0F + state.capeFlap;
        float wanted = Mth.lerp(lean, vanilla, 30.0F);
        state.capeFlap += wanted - vanilla;
    }

    /** Arm pose: swept back while flying normally, raised during a boost. */
    public static final float ARMS_BACK_X = 0.35F;
    public static final float ARMS_BACK_Z = 0.12F;
    public static final float ARMS_SUPER_X = -2.95F;
    public static final float ARMS_SUPER_Z = 0.08F;

    /** Player override: jetpack arms, but still legs while flying. */
    public static void pose(Player player, HumanoidModel<?> model) {
        // Body and legs are zeroed only while firing in the air and not riding.
        if (player.isPassenger() || player.onGround() || !firing(player)) return;
        model.body.xRot = 0.0F;
        model.rightLeg.xRot = model.leftLeg.xRot = 0.0F;
        model.rightLeg.yRot = model.leftLeg.yRot = 0.0F;
        model.rightLeg.zRot = model.leftLeg.zRot = 0.0F;
        float[] lean = LEAN.get(player.getId());
        // Past 0.5 after two ticks of flight (0.3, then 0.51); below it the arms hang with zero
        // rotation.
        boolean flying = lean != null && lean[0] > 0.5F; // lean tracks actual movement
        float x = !flying ? 0.0F : (lean[2] > 0 ? ARMS_SUPER_X : ARMS_BACK_X); // - = forward
        float z = !flying ? 0.0F : (lean[2] > 0 ? ARMS_SUPER_Z : ARMS_BACK_Z); // spread (+R/-L)
        model.rightArm.xRot = model.leftArm.xRot = x;
        model.rightArm.yRot = model.leftArm.yRot = 0.0F;
        // The right arm takes z and the left -z, so both arms spread out symmetrically.
        model.rightArm.zRot = z;
        model.leftArm.zRot = -z;
    }

    // ENGINE EXHAUST 

    public static void particles(ClientLevel level, Player player, JetpackEngine engine) {
        RandomSource r = level.getRandom();
        // Body yaw in radians; (sin, -cos) points behind the body, scaled to 0.38, and (cos, sin)
        // points sideways, scaled to 0.16.
        float yaw = player.yBodyRot * Mth.DEG_TO_RAD;
        // Offsets behind the body and to each side, one per nozzle.
        double backX = Mth.sin(yaw) * 0.38D;
        double backZ = -Mth.cos(yaw) * 0.38D;
        double sideX = Mth.cos(yaw) * 0.16D;
        double sideZ = Mth.sin(yaw) * 0.16D;
        double y = player.getY() + (player.isCrouching() ? 0.55D : 0.75D);
        // Runs for side -1 and +1, one puff per nozzle on each side of the back.
        for (int side = -1; side <= 1; side += 2) {
            double x = player.getX() + backX + sideX * side;
            double z = player.getZ() + backZ + sideZ * side;
            // Each puff falls at 0.18 to 0.28 blocks per tick with up to 0.02 of horizontal jitter
            // either way.
            level.addParticle(particle(engine, r), x, y, z,
                    (r.nextDouble() - 0.5D) * 0.04D, -0.18D - r.nextDouble() * 0.1D,
                    (r.nextDouble() - 0.5D) * 0.04D);
        }
    }

    /** Exhaust particle for an engine, mostly dust in the engine's colour. */
    private static ParticleOptions particle(JetpackEngine engine, RandomSource r) {
        // For BLAZE and SOUL one puff in three on average is coloured dust and the rest flame;
        // STEAM reverses this with white smoke; every other engine gives dust sized 0.8 to 1.2.
        return switch (engine) {
            case BLAZE -> r.nextInt(3) == 0 ? new DustParticleOptions(engine.particleColor, 0.9F)
                    : ParticleTypes.FLAME;
            case SOUL -> r.nextInt(3) == 0 ? new DustParticleOptions(engine.particleColor, 0.9F)
                    : ParticleTypes.SOUL_FIRE_FLAME;
            case STEAM -> r.nextInt(3) == 0 ? ParticleTypes.WHITE_SMOKE
                    : new DustParticleOptions(engine.particleColor, 1.2F);
            default -> new DustParticleOptions(engine.particleColor, 0.8F + r.nextFloat() * 0.4F);
        };
    }
}
