package mod.workling.content.equipment.jumpspeeder;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

import mod.workling.Workling;
import mod.workling.content.equipment.jetpack.Jetpack;
import mod.workling.content.equipment.jetpack.JetpackEngine;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The Jumpspeeder's world model. One {@link EntityModel} per pass — the base chassis, each fairing panel, the
 * glow, the flames — all baked from the same {@link ModelLayerLocation} layer.
 */
public class JumpspeederRenderer extends EntityRenderer<Jumpspeeder, JumpspeederRenderer.State> {

    /**
     * Each pass bakes its own copy of this layer in the constructor, so the visibility, skip and
     * scale flags set in setupAnim stay with that pass and never leak into another.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(Workling.asResource("jumpspeeder"), "main");

    /* ---------------------------------------------------------------- textures */

    /** The chassis texture. */
    public static final Identifier BASE = texture("andesite_alloy");
    /** The full-bright glow. */
    public static final Identifier GLOW = texture("glow");
    /** The turbines' flames; the turbine plates themselves render with the base. */
    public static final Identifier FLAME = texture("flame");

    public static Identifier texture(String name) {
        return Workling.asResource("textures/entity/jumpspeeder/" + name + ".png");
    }

    /** Handlebar yaw in radians at full steer. */
    public static final float STEER_ANGLE = 0.32f;

    /* ---------------------------------------------------------------- flame rates */

    /** Flame length scale while climbing. */
    public static final float JET_UP = 1.45f;
    /** Flame length scale while descending. */
    public static final float JET_DOWN = 0.55f;
    /** Flame length scale when neither climbing nor descending. */
    public static final float JET_CRUISE = 1f;

    /** How far below the machine the shadow's ground is searched for. */
    public static final double SHADOW_REACH = 48.0;
    /** Packed light value for full brightness. */
    public static final int FULL_BRIGHT = 15728880;

    /** The render snapshot. */
    public static class State extends EntityRenderState {
        public float yRot;
        public float steer;
        public float hurt;
        /**
         * Starts at 1, which means no lowering in submit.
         */
        public float lift = 1f;
        public float pitch;
        public float roll;
        /**
         * Indexed by FairingPart ordinal, so PARTS must be at least the number of FairingPart
         * values. A null entry means that panel has no metal and is not drawn.
         */
        public final FairingMetal[] metals = new FairingMetal[Jumpspeeder.PARTS];
        public boolean chest;
        public boolean working;
        public boolean reversing;
        public int jetState;
        /**
         * A 24-bit RGB tint; submitModels adds the alpha byte. White is used when there is no
         * engine.
         */
        public int jetColor = 0xFFFFFF;
    }

    /** Which slice the renderer is assembling — base, one named panel, or a glow/flame layer. */
    public enum Pass { BASE, PART, GLOW, FLAMES }

    /** One model per fairing panel. */
    private final Map<FairingPart, SpeederModel> parts = new EnumMap<>(FairingPart.class);

    private final SpeederModel base;
    private final SpeederModel glow;
    private final SpeederModel flames;

    public JumpspeederRenderer(EntityRendererProvider.Context context) {
        super(context);
        shadowRadius = 1.1F;
        base = new SpeederModel(context.bakeLayer(LAYER), Pass.BASE, null);
        glow = new SpeederModel(context.bakeLayer(LAYER), Pass.GLOW, null);
        flames = new SpeederModel(context.bakeLayer(LAYER), Pass.FLAMES, null);
        for (FairingPart part : FairingPart.values())
            parts.put(part, new SpeederModel(context.bakeLayer(LAYER), Pass.PART, part));
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(Jumpspeeder entity, State state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        fill(entity, state, partialTicks);
    }

    public static void fill(Jumpspeeder entity, State state, float partialTicks) {
        state.yRot = entity.getYRot(partialTicks);
        state.steer = Mth.lerp(partialTicks, entity.steerO, entity.steer);
        // Counts down by partial ticks and is clamped at 0, so the shake angle never goes negative
        // after the hurt time ends.
        state.hurt = Math.max(0f, entity.hurtTime() - partialTicks);
        for (FairingPart part : FairingPart.values())
            state.metals[part.ordinal()] = entity.metal(part);
        state.chest = entity.hasChest();
        state.working = entity.working();
        state.jetState = entity.state();
        state.lift = Mth.lerp(partialTicks, entity.liftO, entity.lift);
        state.pitch = Mth.lerp(partialTicks, entity.leanO, entity.lean);
        state.roll = entity.roll(partialTicks);
        JetpackEngine engine = entity.engine();
        state.jetColor = engine == null ? 0xFFFFFF : engine.particleColor;
        // Reversing only counts while the engine works, so the reverse-light bone stays off when
        // the engine is idle.
        state.reversing = state.working && entity.reversing();
    }

    /**
     * Casts the shadow from the ground below the machine rather than from the hovering entity: the state is
     * lowered by the height above ground while the shadow is computed, then the shadow pieces are shifted back
     * and the original height restored.
     */
    @Override
    protected void finalizeRenderState(Jumpspeeder entity, State state) {
        double truth = Jetpack.heightAboveGround(entity.level(), new Vec3(state.x, state.y, state.z), SHADOW_REACH);
        double smooth = state.y;
        // Only a height inside the usable band moves the shadow; otherwise it stays in its natural place.
        if (truth > 0.05 && truth < SHADOW_REACH)
            state.y -= truth;
        super.finalizeRenderState(entity, state);
        // y only differs here when it was lowered. For a machine 3 blocks up, dy is -3: the pieces
        // were found around the lowered y, so they drop by 3 when the origin goes back up.
        if (state.y != smooth) {
            float dy = (float) (state.y - smooth);
            // Translate the pieces already found instead of sampling them again.
            ArrayList<EntityRenderState.ShadowPiece> pieces = new ArrayList<>(state.shadowPieces);
            state.shadowPieces.clear();
            for (EntityRenderState.ShadowPiece p : pieces)
                state.shadowPieces.add(new EntityRenderState.ShadowPiece(p.relativeX(), p.relativeY() + dy,
                        p.relativeZ(), p.shapeBelow(), p.alpha()));
            state.y = smooth;
        }
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.pushPose();
        // The lift lowers the machine as it drops below 1.
        poseStack.translate(0.0, -(1f - state.lift) * 31f / 64f, 0.0);
        poseStack.rotateDegrees(Axis.YP, 180f - state.yRot);
        // The flight attitude leans the whole machine about a pivot 12 px above its origin.
        if (state.pitch != 0f || state.roll != 0f) {
            poseStack.translate(0.0, 12f / 16f, 0.0);
            poseStack.rotateDegrees(Axis.XP, -state.pitch);
            poseStack.rotateDegrees(Axis.ZP, state.roll);
            poseStack.translate(0.0, -12f / 16f, 0.0);
        }
        if (state.hurt > 0f)
            poseStack.rotateDegrees(Axis.ZP, Mth.sin(state.hurt * 1.3f) * state.hurt * 0.6f);
        // This is the usual entity-model flip: Y points down in model space, and the 1.5-block
        // shift puts the model's 24 px origin on the ground.
        poseStack.scale(-1f, -1f, 1f);
        poseStack.translate(0f, -1.5f, 0f);
        submitModels(state, poseStack, collector, state.lightCoords);
        poseStack.popPose();
        // This runs after popPose, so the name tag and other base extras use the upright pose, not
        // the leaned and shaken one.
        super.submit(state, poseStack, collector, camera);
    }

    /**
     * Submits every model of one machine into the prepared pose: the base, each panel that has a metal, and —
     * while the engine works — the glow and the flames.
     */
    public void submitModels(State state, PoseStack poseStack, SubmitNodeCollector collector, int light) {
        int overlay = OverlayTexture.NO_OVERLAY;
        collector.submitModel(base, state, poseStack, RenderTypes.entityCutout(BASE),
                light, overlay, state.outlineColor);
        for (FairingPart part : FairingPart.values()) {
            FairingMetal metal = state.metals[part.ordinal()];
            if (metal == null)
                continue;
            // The panel's texture comes from its metal.
            collector.submitModel(parts.get(part), state, poseStack,
                    RenderTypes.entityCutout(Workling.asResource(metal.texture())), light, overlay,
                    state.outlineColor);
        }
        if (!state.working)
            return;
        // Both glow and flames are drawn full-bright and with outline colour 0, so the glowing
        // outline only traces the base and the panels.
        collector.submitModel(glow, state, poseStack, RenderTypes.eyes(GLOW),
                FULL_BRIGHT, overlay, 0);
        // The tint gets alpha 0xE0 on top of the engine colour, so the flames are slightly
        // see-through.
        collector.submitModel(flames, state, poseStack,
                RenderTypes.entityTranslucentEmissive(FLAME), FULL_BRIGHT, overlay,
                0xe0000000 | state.jetColor, null, 0);
    }

    /**
     * One model class for every pass; {@link #setupAnim} decides which bones the pass shows.
     */
    public static class SpeederModel extends EntityModel<State> {
        private final Pass pass;
        @Nullable
        private final FairingPart part;
        private final ModelPart speeder;

        private final ModelPart chassis;
        private final ModelPart engine;
        private final ModelPart tanks;
        private final ModelPart turbines;
        private final ModelPart fairing;

        private final ModelPart chest;
        private final ModelPart pillion;
        private final ModelPart seats;
        private final ModelPart handlebar;

        private final ModelPart[] upholstery;
        /**
         * Per turbine: [0] is the turbine bone and [1] is its flame child.
         */
        private final ModelPart[][] jets = new ModelPart[TURBINES.length][2];

        public SpeederModel(ModelPart root, Pass pass, @Nullable FairingPart part) {
            super(root, RenderTypes::entityCutout);
            this.pass = pass;
            this.part = part;
            speeder = root.getChild("jumpspeeder");

            chassis = speeder.getChild("chassi");
            engine = speeder.getChild("motor");
            tanks = speeder.getChild("tanques_combustivel");
            turbines = speeder.getChild("turbinas");
            fairing = speeder.getChild("carenagem");

            chest = speeder.getChild("bau");
            pillion = speeder.getChild("garupa");
            seats = speeder.getChild("assentos");

            handlebar = chassis.getChild("garfo").getChild("guidao");
            upholstery = upholstery(speeder);

            for (int i = 0; i < TURBINES.length; i++) {
                jets[i][0] = turbines.getChild(TURBINES[i]);
                jets[i][1] = jets[i][0].getChild(TURBINES[i] + "_chama");
            }
        }

        @Override
        public void setupAnim(State state) {
            super.setupAnim(state);
            // At steer 1 the handlebar turns -0.32 rad.
            handlebar.yRot = -state.steer * STEER_ANGLE;
            seats.visible = false;
            boolean frame = pass == Pass.BASE || pass == Pass.GLOW;
            // The frame draws in BASE and in GLOW, so the glow texture lands on the same bones as
            // the base.
            tanks.visible = chassis.visible = engine.visible = frame;
            // Only one of chest and pillion shows at a time, chosen by state.chest.
            chest.visible = frame && state.chest;
            pillion.visible = frame && !state.chest;
            // The FLAMES pass keeps the turbines visible but skips drawing them, so the flames still follow
            // the turbine bones' transforms.
            turbines.visible = frame || pass == Pass.FLAMES;

            fairing.visible = pass == Pass.PART || pass == Pass.GLOW;
            boolean seat = state.metals[FairingPart.SEAT.ordinal()] != null;
            for (ModelPart cushion : upholstery)
                cushion.visible = seat;
            for (FairingPart p : FairingPart.values())
                for (String bone : p.bones)
                    fairing.getChild(bone).visible = pass == Pass.PART ? p == part
                            : pass == Pass.GLOW && state.metals[p.ordinal()] != null;
            // This is set after the loop, so it wins if this bone also belongs to a panel's bone
            // list.
            if (pass == Pass.GLOW)
                fairing.getChild("banco_rabeta").visible = seat && state.reversing
                        && state.metals[FairingPart.FENDERS.ordinal()] != null;

            for (int i = 0; i < TURBINES.length; i++) {
                // skipDraw hides the turbine mesh, but the turbine still passes its transform down
                // to its flame.
                jets[i][0].skipDraw = pass == Pass.FLAMES;
                ModelPart flame = jets[i][1];
                flame.visible = pass == Pass.FLAMES;
                if (pass != Pass.FLAMES)
                    continue;
                // Jet state bit 2 is climbing, bit 4 descending.
                float jet = (state.jetState & Jumpspeeder.STATE_UP) != 0 ? JET_UP
                        : (state.jetState & Jumpspeeder.STATE_DOWN) != 0 ? JET_DOWN : JET_CRUISE;
                // Each turbine flickers out of phase with its neighbours.
                float flicker = 1f + 0.08f * Mth.sin(state.ageInTicks * 1.7f + i * 2.1f);
                flame.yScale = jet * flicker;
                flame.xScale = flame.zScale = 0.9f + 0.1f * flicker;
            }
        }
    }

    /** The three cushions — the seat, the pillion and its backrest — from the model's hierarchy. */
    public static ModelPart[] upholstery(ModelPart speeder) {
        ModelPart pillion = speeder.getChild("garupa");
        return new ModelPart[] {
                speeder.getChild("chassi").getChild("banco").getChild("banco_estofado"),
                pillion.getChild("garupa_estofado"),
                pillion.getChild("encosto").getChild("encosto_estofado")
        };
    }

    /** The model's turbine bones: the three front turbines, then the three rear ones. */
    public static final String[] TURBINES = {
            "turbina_dianteira_frente", "turbina_dianteira_meio", "turbina_dianteira_tras",
            "turbina_traseira_frente", "turbina_traseira_meio", "turbina_traseira_tras"
    };
}
