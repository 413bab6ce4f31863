package mod.workling.content.equipment.jumpspeeder;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import mod.workling.Workling;

import net.createmod.catnip.api.client.network.ClientNetworkHelper;
import net.minecraft.client.AttackIndicatorStatus;
import net.minecraft.client.CameraType;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

/**
 * The client side of the speeder: the driver's controls and descend key, the rider's lean and pose, the third-person camera
 * while riding, and the fuel gauge and speedometer HUD.
 */
public final class JumpspeederClient {

    /**
     * The descend key; its state is sent to the server while driving.
     */
    @Nullable
    public static KeyMapping DESCEND;
    /**
     * Static holder only; never instantiated.
     */
    private JumpspeederClient() {}

    public static void init() {
        // The pilot's keys, read from the vanilla input unless a screen is open, so a pause or inventory never leaves
        // a key stuck on. The descend key's state is also forwarded to the server on change.
        Jumpspeeder.clientControls = speeder -> {
            LocalPlayer player = Minecraft.getInstance().player;
            // Only the controlling passenger steers. A pillion, or no local player, yields no
            // input and sends no descend packet.
            if (player == null || speeder.getControllingPassenger() != player) {
                return Jumpspeeder.Controls.NONE;
            }
            Input keys = player.input.keyPresses;
            boolean screenOpen = Minecraft.getInstance().gui.screen() != null;
            // The brake reads the raw keyboard state rather than a key mapping, so it isn't rebindable
            // in the controls screen.
            boolean brake = !screenOpen && InputConstants.isKeyDown(226);
            boolean descending = DESCEND != null && DESCEND.isDown() && Minecraft.getInstance().gui.screen() == null;
            // Called every time controls are read; sendDescend itself filters to changes.
            sendDescend(speeder, descending);
            return new Jumpspeeder.Controls(keys.forward(), keys.backward(), keys.left(), keys.right(), keys.jump(),
                    keys.sprint(), brake, descending);
        };
        // Report impacts to the server.
        Jumpspeeder.impactSink = (speeder, speed) ->
                ClientNetworkHelper.INSTANCE.sendToServer(new JumpspeederImpactPacket(speeder.getId(), speed));
        // This goes on the game bus here, while register() handles the mod-bus listeners.
        NeoForge.EVENT_BUS.addListener(JumpspeederClient::camera);
    }

    // --- the descend key ----------------------------------------------------------------------------------------------------

    /** Which vehicle the last sent press state was for, so a handoff to a new ride always forwards. */
    private static int descendSentFor = -1;
    /**
     * Meaningful only for the vehicle in descendSentFor; -1 there means none.
     */
    private static boolean descendSent;

    /**
     * Registers the client's speeder keys.
     */
    private static void registerKeys(RegisterKeyMappingsEvent event) {
        // IN_GAME conflict context: this key only clashes with other in-game bindings.
        DESCEND = new KeyMapping("workling.keyinfo.jumpspeeder_descend", KeyConflictContext.IN_GAME,
                InputConstants.Type.KEYBOARD, 27, new KeyMapping.Category(Workling.asResource("main")));
        event.register(DESCEND);
    }

    /** Forward the descend key's state on change only, so a hold costs one packet. Always said for the vehicle it concerns. */
    private static void sendDescend(Jumpspeeder speeder, boolean held) {
        // A new vehicle resets the remembered state to released. A key already held on the new
        // ride is then forwarded, and an unheld one sends nothing.
        if (descendSentFor != speeder.getId()) {
            descendSentFor = speeder.getId();
            descendSent = false;
        }
        if (held == descendSent) {
            return;
        }
        descendSent = held;
        // A press and its release cost two packets, however long the hold.
        ClientNetworkHelper.INSTANCE.sendToServer(new JumpspeederDescendPacket(speeder.getId(), held));
    }

    // --- riding posture: riders lean with the speeder ---------------------------------------------------------------------

    /** The seat's height above the speeder's position. */
    private static final double SEAT_RISE = 0.75;
    /** How far the seat drops when the speeder is fully lowered. */
    private static final double PISTON_RANGE = 0.484375;

    private static final ContextKey<Jumpspeeder> RIDING = new ContextKey<>(Workling.asResource("jumpspeeder_riding"));
    /** Marks the rider being posed this frame, so its leaning is undone on the way out. */
    private static final ContextKey<Boolean> LEANED = new ContextKey<>(Workling.asResource("jumpspeeder_leaned"));

    /** The camera perspective before riding switched it to third person — restored when the rider dismounts. */
    @Nullable
    private static CameraType cameraBefore;

    /**
     * Registers the key mapping, the render-state modifier that records the ridden speeder, and the lean listeners.
     */
    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(JumpspeederClient::registerKeys);
        // The vehicle is captured during state extraction, because the render event carries only
        // the state. Non-riders get null, so leanRider skips them.
        modEventBus.addListener((RegisterRenderStateModifiersEvent event) -> event.registerEntityModifier(LivingEntityRenderer.class, (entity, state) -> state.setRenderData(RIDING,
                entity.getVehicle() instanceof Jumpspeeder speeder ? speeder : null)));
        // LOWEST: the lean pushes the pose stack, so it is applied after the other Pre listeners.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, JumpspeederClient::leanRider);
        NeoForge.EVENT_BUS.addListener(JumpspeederClient::unleanRider);
    }

    /**
     * Leans a speeder's rider with the speeder's pitch and roll, pivoting about the seat, and marks the render state so
     * {@link #unleanRider} pops the pose again.
     */
    private static void leanRider(RenderLivingEvent.Pre<?, ?, ?> event) {
        LivingEntityRenderState state = event.getRenderState();
        Jumpspeeder speeder = state.getRenderData(RIDING);
        // Cleared first so a mark left from an earlier frame can never make unleanRider pop a pose
        // this frame didn't push.
        state.setRenderData(LEANED, null);
        if (speeder == null) {
            return;
        }
        float pt = event.getPartialTick();
        float pitch = Mth.lerp(pt, speeder.leanO, speeder.lean);
        float roll = speeder.roll(pt);
        // Returning here leaves LEANED null, so the Post listener pops nothing; push and pop must
        // stay paired.
        if (pitch == 0f && roll == 0f) {
            return; // level: stock pose
        }

        float lift = Mth.lerp(pt, speeder.liftO, speeder.lift);
        Vec3 pos = speeder.getPosition(pt);
        // The offset from the rendered entity to the seat pivot, translated to and back from so
        // the lean pivots about the seat. For example, lift 0.5 puts the pivot 0.75 - 0.5 ×
        // 0.484375 = 0.5078125 above the speeder.
        double dx = pos.x - state.x;
        double dy = pos.y + SEAT_RISE - (1f - lift) * PISTON_RANGE - state.y;
        double dz = pos.z - state.z;
        // Rotating by this yaw lines the axes up with the speeder, so pitch turns about its
        // sideways axis and roll about its length. The closing -yaw turns back.
        float yaw = 180f - speeder.getYRot(pt);
        PoseStack poseStack = event.getPoseStack();
        poseStack.pushPose();
        poseStack.translate(dx, dy, dz);
        // Turn into the speeder's frame, lean, then turn back.
        poseStack.rotateDegrees(Axis.YP, yaw);
        poseStack.rotateDegrees(Axis.XP, -pitch);
        poseStack.rotateDegrees(Axis.ZP, roll);
        poseStack.rotateDegrees(Axis.YP, -yaw);
        poseStack.translate(-dx, -dy, -dz);
        // Set only after pushPose, so the mark always means one pose is on the stack.
        state.setRenderData(LEANED, true);
    }

    /**
     * Undoes {@link #leanRider}, popping the pose only when a lean was pushed for this state.
     */
    private static void unleanRider(RenderLivingEvent.Post<?, ?, ?> event) {
        LivingEntityRenderState state = event.getRenderState();
        // Popping without a matching push would remove another renderer's pose or underflow the
        // stack.
        if (state.getRenderData(LEANED) == null) {
            return;
        }
        // Cleared so a repeated Post for the same state can't pop twice.
        state.setRenderData(LEANED, null);
        event.getPoseStack().popPose();
    }

    /**
     * Switches the camera to third person behind while riding a speeder and restores the previous perspective afterwards.
     */
    private static void camera(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Riding counts the pillion too, so the camera switches for both seats, while the descend
        // reset below concerns only the driver.
        boolean riding = player != null && player.getVehicle() instanceof Jumpspeeder;

        // Forget the last-sent descend state when not driving, so the next ride always sends its real state.
        if (player == null
                || !(player.getVehicle() instanceof Jumpspeeder ridden)
                || ridden.getControllingPassenger() != player) {
            descendSentFor = -1;
        }

        // The perspective is saved once per ride. A perspective picked mid-ride is replaced by the
        // saved one on dismount.
        if (riding && cameraBefore == null) {
            cameraBefore = mc.options.getCameraType();
            mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        } else if (!riding && cameraBefore != null) {
            mc.options.setCameraType(cameraBefore);
            cameraBefore = null;
        }
    }

    // --- the fuel gauge -----------------------------------------------------------------------------------------------------

    /**
     * The HUD layer drawing the speedometer and fuel gauge while riding a speeder.
     */
    public static final GuiLayer FUEL_HUD = JumpspeederClient::renderFuel;

    /** The speedometer's needle, displayed with a little weight — drift to the live share, never snap between ticks. */
    private static float shownShare;

    /** The dial's footprint and its fixed points, in the graphic's own pixels. */
    static final int DIAL_W = 22;
    static final int DIAL_H = 13;
    static final int NEEDLE = 7;
    static final float PIVOT_X = 11f;
    static final float PIVOT_Y = 9.5f;

    private static void renderFuel(GuiGraphicsExtractor g, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.gui.hud.isHidden()) {
            return;
        }
        if (player.isSpectator()) {
            return;
        }
        if (!(player.getVehicle() instanceof Jumpspeeder speeder)) {
            return;
        }

        // The hotbar's left edge, moved out for the off-hand slot and for the attack indicator when it sits on the hotbar.
        int left = g.guiWidth() / 2 - 91;
        HumanoidArm offhandArm = player.getMainArm().getOpposite();
        if (!player.getOffhandItem().isEmpty() && offhandArm == HumanoidArm.LEFT) {
            left -= 29;
        }
        if (offhandArm == HumanoidArm.RIGHT && mc.options.attackIndicator().get() == AttackIndicatorStatus.HOTBAR) {
            left -= 22;
        }

        // The fuel bar sits left of the hotbar, the speedometer dial left of the bar.
        int w = 7;
        int h = 22;
        // The bar sits a 3-pixel gap left of the hotbar: left 149 puts the bar at x 139.
        int x = left - 3 - w;
        int y = g.guiHeight() - h;
        // The dial is drawn before the tank check, so it shows even with no tank.
        renderSpeed(g, mc, speeder, x);

        int capacity = speeder.fuelCapacity();
        if (capacity <= 0) {
            // No tank: only the dial is drawn.
            return;
        }
        // The clamp covers fuel above capacity or below zero.
        float level = Math.clamp((float) speeder.fuel() / capacity, 0f, 1f);
        g.fill(x, y, x + w, y + h, 0xFF000000);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF3A3A3A);

        int inner = h - 2;
        // Any fuel left shows as at least one pixel.
        int filled = Math.round(inner * level);
        if (filled == 0 && speeder.fuel() > 0) {
            filled = 1;
        }
        if (filled > 0) {
            // Three bands: under 0.2, under 0.5, and the rest.
            int color = level < 0.2f ? 0xFFD8432B : level < 0.5f ? 0xFFE8B425 : 0xFF6FCB2C;
            // The column grows up from the bottom; filled 20 reaches the top inner row.
            int top = y + 1 + inner - filled;
            g.fill(x + 1, top, x + w - 1, y + h - 1, color);
            // A light edge along the fuel column.
            g.fill(x + 1, top, x + 2, y + h - 1, 0x40FFFFFF);
        }
        // The tank's quarter marks, drawn over whatever they cover.
        for (int q = 1; q < 4; q++) {
            // With inner 20 the marks fall 5, 10 and 15 pixels above the bottom edge.
            int my = y + 1 + inner - Math.round(inner * q / 4f);
            g.fill(x + 1, my, x + 3, my + 1, 0x60000000);
        }
    }

    // --- the speedometer ----------------------------------------------------------------------------------------------------

    /**
     * The speedometer dial texture.
     */
    private static final Identifier DIAL = Workling.asResource("textures/gui/jumpspeeder_speedometer.png");

    /**
     * The needle's colour.
     */
    static final int DIAL_NEEDLE = 0xFFC8302C;

    /**
     * The needle's angle in degrees for a speed share: 180 (pointing left) at rest, sweeping over the top to 0 (pointing
     * right) at top speed.
     */
    public static float needleAngle(float share) {
        // For example, share 0.5 gives 90, straight up. Out-of-range shares pin to the ends.
        return 180f * (1f - Mth.clamp(share, 0f, 1f));
    }

    /**
     * Draws the speedometer dial left of the fuel gauge, its needle showing horizontal speed as a share of top speed.
     */
    private static void renderSpeed(GuiGraphicsExtractor g, Minecraft mc, Jumpspeeder s, int gaugeX) {
        // This is displacement since the last tick, so topSpeed has to be in blocks per tick for
        // the share to mean anything.
        double dx = s.getX() - s.xo;
        double dz = s.getZ() - s.zo;
        double top = s.topSpeed();
        // Horizontal speed as a share of top speed; no top speed reads as zero, never as division by zero.
        float share = top <= 0D ? 0f : (float) Mth.clamp(Math.sqrt(dx * dx + dz * dz) / top, 0D, 1D);

        // Smooth the needle toward the live share each frame; a trickle settles to rest instead of idling a pixel off zero.
        shownShare += (share - shownShare) * 0.25F;
        if (shownShare < 0.005F) {
            shownShare = 0F;
        }

        int x0 = gaugeX - 3 - DIAL_W;
        int y0 = g.guiHeight() - DIAL_H;
        g.blit(RenderPipelines.GUI_TEXTURED, DIAL, x0, y0, 0f, 0f, DIAL_W, DIAL_H, DIAL_W, DIAL_H);

        float cx = x0 + PIVOT_X;
        float cy = y0 + PIVOT_Y;
        double a = Math.toRadians(needleAngle(shownShare));
        // Ten pixels at half-pixel steps from radius 2 to 6.5, leaving the first 2 pixels around
        // the pivot bare.
        for (int i = 4; i < 14; i++) {
            float r = i / 2f;
            // Image y is down; subtract the sin so angle 0 points right and 180 points left, over the top.
            int px = Math.round(cx + (float) Math.cos(a) * r - 0.5f);
            int py = Math.round(cy - (float) Math.sin(a) * r - 0.5f);
            g.fill(px, py, px + 1, py + 1, DIAL_NEEDLE);
        }
    }

    // --- rider pose ---------------------------------------------------------------------------------------------------------

    /** Arm and leg angles, in radians, for the pilot and for the pillion. */
    public static final float PILOT_ARM_X = -1.357f, PILOT_ARM_Y = 0.663f, PILOT_LEG_X = -0.973f, PILOT_LEG_Y = 0.630f;
    public static final float PILLION_ARM_X = -0.329f, PILLION_ARM_Y = 0.165f, PILLION_LEG_X = -0.765f, PILLION_LEG_Y = 0.935f;

    /**
     * Poses a speeder's rider: arms forward, legs spread around the frame. The pilot's torso and arms also turn with the
     * steering.
     */
    public static void pose(Player player, HumanoidModel<?> model) {
        // Players not on a speeder are left untouched.
        if (!(player.getVehicle() instanceof Jumpspeeder speeder)) {
            return;
        }
        boolean pillion = speeder.isPillion(player);
        float armX = pillion ? PILLION_ARM_X : PILOT_ARM_X;
        float armY = pillion ? PILLION_ARM_Y : PILOT_ARM_Y;
        float legX = pillion ? PILLION_LEG_X : PILOT_LEG_X;
        float legY = pillion ? PILLION_LEG_Y : PILOT_LEG_Y;
        // Every value is written outright, so any earlier pose on these parts is replaced.
        model.body.xRot = 0;

        model.rightArm.xRot = armX;
        model.rightArm.yRot = armY;
        model.rightArm.zRot = 0;
        model.leftArm.xRot = armX;
        // The left limbs mirror the right by negating yRot.
        model.leftArm.yRot = -armY;
        model.leftArm.zRot = 0;

        // The pilot turns the torso with the steering and moves the shoulders round with it.
        if (!pillion) {
            // For example, steer 1 gives a torso yaw of -0.32 rad. The shoulders sit on a 5-unit
            // circle about the torso's axis, so at turn 0 the right arm is at x -5 and the left at
            // x 5.
            float turn = -speeder.steer * 0.32f;
            model.body.yRot = turn;
            model.rightArm.x = -Mth.cos(turn) * 5f;
            model.rightArm.z = Mth.sin(turn) * 5f;
            model.leftArm.x = Mth.cos(turn) * 5f;
            model.leftArm.z = -Mth.sin(turn) * 5f;
            // The arms' yaw adds the turn on top of their base pose.
            model.rightArm.yRot += turn;
            model.leftArm.yRot += turn;
        }
        model.rightLeg.xRot = legX;
        model.rightLeg.yRot = legY;
        model.rightLeg.zRot = 0;
        model.leftLeg.xRot = legX;
        model.leftLeg.yRot = -legY;
        model.leftLeg.zRot = 0;
    }
}
