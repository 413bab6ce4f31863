package mod.workling.content.experienceReactor;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.engine_room.flywheel.lib.transform.TransformStack;

import mod.workling.AllPartialModels;
import mod.workling.foundation.blockEntity.behaviour.ValueBox;
import mod.workling.foundation.blockEntity.renderer.SafeBlockEntityRenderer;
import mod.workling.foundation.render.CachedBufferer;
import mod.workling.foundation.render.SuperByteBufferRenderState;

import net.createmod.catnip.api.client.animation.AnimationTickHolder;
import net.createmod.catnip.api.data.Iterate;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Renders the reactor core: a spinning, bobbing model that swaps with the stage, picks up random jolts at Orange/Red
 * and briefly drops to world light at each jolt's start. Also draws the value plates on the horizontal sides.
 */
public class ExperienceReactorRenderer extends SafeBlockEntityRenderer<ExperienceReactorBlockEntity, ExperienceReactorRenderer.CoreRenderState> {

    public static class CoreRenderState extends SafeRenderState {
        public @Nullable SuperByteBufferRenderState core;
        public @Nullable String plateText;
        public BlockPos pos = BlockPos.ZERO;
        public @Nullable BlockState blockState;
    }

    //OFF, GREEN, ORANGE, RED
    private static final float[] SPIN = {0, 0.9f, 2.4f, 6.0f};
    private static final float[] BOB = {0, 0.05f, 0.11f, 0.24f};
    private static final float[] TILT = {0, 8f, 10f, 13f};

    private static final int LIGHT_FULL = 0xF000F0;

    //Orange, Red: ticks between jolts, jolt length, and the chance a given interval jolts
    private static final int[] JOLT_EVERY = {80, 30};
    private static final int[] JOLT_TICKS = {4, 6};
    private static final float[] JOLT_CHANCE = {.35f, .6f};
    private static final float[] JOLT_PIXELS = {.75f, 1.5f};
    private static final float[] JOLT_TILT = {4f, 9f};
    private static final int[] FLICKER_TICKS = {2, 3};

    public ExperienceReactorRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public CoreRenderState createRenderState() {
        return new CoreRenderState();
    }

    public static PartialModel core(ReactorStage stage) {
        return switch (stage) {
            case OFF -> AllPartialModels.EXPERIENCE_REACTOR_CORE_OFF;
            case GREEN -> AllPartialModels.EXPERIENCE_REACTOR_CORE_GREEN;
            case ORANGE -> AllPartialModels.EXPERIENCE_REACTOR_CORE_ORANGE;
            case RED -> AllPartialModels.EXPERIENCE_REACTOR_CORE_RED;
        };
    }

    @Override
    protected void extractSafe(ExperienceReactorBlockEntity be, CoreRenderState state, float partialTicks, Vec3 cameraPosition) {
        var blockState = be.getBlockState();

        //plate text only when the block shows a plate and there is a power value to read
        boolean plate = blockState.getValue(ExperienceReactorBlock.PLATE) && be.power != null;
        state.plateText = plate ? be.power.formatValue() : null;
        state.pos = be.getBlockPos();
        state.blockState = blockState;

        var stage = blockState.getValue(ExperienceReactorBlock.STAGE);
        boolean dim = stage.lit() && blockState.getValue(ExperienceReactorBlock.DIM); //dim lit stages use the black core
        var core = CachedBufferer.partial(dim ? AllPartialModels.EXPERIENCE_REACTOR_CORE_BLACK : core(stage), blockState);
        if (stage.lit()) {
            // The ordinal indexes the OFF, GREEN, ORANGE, RED tables above, so reordering the enum
            // changes every animation.
            int i = stage.ordinal();
            //per-position seed offsets the animation phase so neighbouring cores don't move in sync
            long seed = be.getBlockPos().hashCode();
            // Masking keeps the offset in 0 to 1023 ticks even when the hash is negative.
            float time = AnimationTickHolder.getRenderTime() + (seed & 1023);
            float spin = (time * SPIN[i]) % 360;
            // BOB sets how fast the core bobs; the height is always one pixel (1/16 block).
            float bob = Mth.sin(time * BOB[i]) / 16f;
            float tilt = TILT[i] + (stage == ReactorStage.RED ? Mth.sin(time * 0.7f) * 3f : 0);
            float joltX = 0;
            float joltZ = 0;
            boolean flicker = false;

            if (stage == ReactorStage.ORANGE || stage == ReactorStage.RED) {
                // Index 0 is Orange and 1 is Red in the jolt tables.
                int j = stage == ReactorStage.ORANGE ? 0 : 1;
                // Example for Red: time 95 falls in window 3, covering ticks 90 to 119.
                long window = (long) Math.floor(time / JOLT_EVERY[j]); //which jolt interval we're in
                long h = mix(window * 31 + seed); //per-position, per-interval roll
                // The low 16 bits give a fraction in [0, 1), so the interval jolts with
                // probability JOLT_CHANCE.
                if ((h & 0xFFFF) / 65536f < JOLT_CHANCE[j]) {
                    // Start is drawn from [0, EVERY - TICKS), so a jolt always ends inside its
                    // interval; for Orange that is [0, 76) and the jolt is over before tick 80.
                    float start = ((h >>> 16) & 0xFFFF) / 65536f * (JOLT_EVERY[j] - JOLT_TICKS[j]);
                    float t = time - window * JOLT_EVERY[j] - start;
                    if (t >= 0 && t < JOLT_TICKS[j]) {
                        // Strength rises from 0 to 1 and back over the jolt; for Red (6 ticks), t
                        // = 3 gives sin(pi/2) = 1.
                        float strength = Mth.sin(t / JOLT_TICKS[j] * Mth.PI);
                        // Bits 32 to 41 give a phase of 0 to 10.23 radians, separate from the bits
                        // used for chance and start.
                        float phase = ((h >>> 32) & 1023) / 100f; //per-jolt phase offset, deterministic per interval
                        // Dividing by 16 turns pixels into blocks, so a Red jolt sways at most
                        // 1.5/16, about 0.094 of a block.
                        joltX = JOLT_PIXELS[j] / 16f * strength * Mth.sin(t * 9.1f + phase);
                        joltZ = JOLT_PIXELS[j] / 16f * strength * Mth.cos(t * 7.3f + phase);
                        tilt += JOLT_TILT[j] * strength * Mth.sin(t * 11.7f + phase);
                        // Only the first FLICKER_TICKS of a jolt flicker, never its whole length.
                        flicker = t < FLICKER_TICKS[j];
                    }
                }
            }

            // The translation comes before centering, so the bob and jolt offsets are not rotated
            // with the core.
            TransformStack.of(core.getTransforms())
                .translate(joltX, bob, joltZ)
                .center()
                .rotateYDegrees(spin)
                .rotateXDegrees(tilt)
                .uncenter();
            //during a jolt's first ticks the core drops to world light instead of full bright (dim cores stay full bright)
            core.light(flicker && !dim ? state.lightCoords : LIGHT_FULL);
        } else {
            core.light(state.lightCoords);
        }
        state.core = SuperByteBufferRenderState.capture(core);
    }

    //splitmix64 finalizer: cheap deterministic bits from a long
    private static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    @Override
    protected void submitSafe(CoreRenderState state, PoseStack ms, SubmitNodeCollector queue, CameraRenderState camera) {
        if (state.core != null)
            state.core.submit(ms, RenderTypes.solidMovingBlock(), queue);
        if (state.plateText != null && state.blockState != null)
            submitPlates(state, ms, queue);
    }

    //shared plate transform, repositioned for each side before use
    private static final ExperienceReactorBlockEntity.PlateBox PLATE = new ExperienceReactorBlockEntity.PlateBox();

    private static void submitPlates(CoreRenderState state, PoseStack ms, SubmitNodeCollector queue) {
        AABB bb = new AABB(Vec3.ZERO, Vec3.ZERO);
        Vec3 origin = Vec3.atLowerCornerOf(state.pos);
        for (Direction side : Iterate.horizontalDirections) {
            // The static PLATE is shared and changed in place, so its side must be set right
            // before each plate uses it.
            PLATE.fromSide(side);
            new ValueBox.TextValueBox(Component.empty(), bb, state.pos, state.blockState, Component.literal(state.plateText))
                .passive(true)
                .transform(PLATE)
                .submit(ms, queue, origin, 0);
        }
    }
}
