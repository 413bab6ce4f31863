/*
 * Renders a chain drive's chain in two steps. extractSafe builds the model buffer for the block
 * state, rotates it about the block centre, lights it, scrolls its texture and captures it into
 * the render state. submitSafe later queues that captured buffer with the solid moving-block
 * render type. The scroll is recomputed every frame from render time, so the renderer itself keeps
 * nothing between frames.
 */
package mod.workling.content.kinetics.chainDrive;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.engine_room.flywheel.lib.transform.TransformStack;

import mod.workling.content.kinetics.base.KineticBlockEntity;
import mod.workling.foundation.blockEntity.renderer.SafeBlockEntityRenderer;
import mod.workling.foundation.render.CachedBufferer;
import mod.workling.foundation.render.SuperByteBuffer;
import mod.workling.foundation.render.SuperByteBufferRenderState;

import net.createmod.catnip.api.client.animation.AnimationTickHolder;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Draws a chain drive's chain: the model {@link ChainDriveChain} picks for the block state, turned into place, with
 * its texture scrolled as far as the shaft has run.
 */
public class ChainDriveRenderer extends SafeBlockEntityRenderer<KineticBlockEntity, ChainDriveRenderer.ChainRenderState> {

    public static class ChainRenderState extends SafeRenderState {
        /**
         * Null until extractSafe has captured a buffer, and submitSafe then draws nothing.
         */
        public @Nullable SuperByteBufferRenderState chain;
        /** Texture offset along the chain, in blocks, within one block. */
        public float scroll;
    }

    public ChainDriveRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public ChainRenderState createRenderState() {
        return new ChainRenderState();
    }

    @Override
    protected void extractSafe(KineticBlockEntity be, ChainRenderState state, float partialTicks, Vec3 cameraPosition) {
        BlockState blockState = be.getBlockState();
        SuperByteBuffer chain = CachedBufferer.partial(ChainDriveChain.partial(blockState), blockState);
        // Rotating about the centre keeps the block-sized model inside its own block whatever the
        // rotation.
        TransformStack.of(chain.getTransforms())
            .center()
            .rotate(ChainDriveChain.rotation(blockState))
            .uncenter();
        chain.light(state.lightCoords);
        // Multiplication and % bind left to right, so the whole product is reduced. Java's % keeps
        // the sign, giving a value in (-1, 1): a product of 2.5 gives 0.5, and -2.5 gives -0.5.
        state.scroll = ChainDriveBlock.chainScrollDirection(blockState) * ChainDriveChain.speed(be)
            * (AnimationTickHolder.getRenderTime() + partialTicks) % 1;
        chain.scrollTexture(state.scroll);
        state.chain = SuperByteBufferRenderState.capture(chain);
    }

    @Override
    protected void submitSafe(ChainRenderState state, PoseStack ms, SubmitNodeCollector queue, CameraRenderState camera) {
        if (state.chain != null)
            state.chain.submit(ms, RenderTypes.solidMovingBlock(), queue);
    }
}
