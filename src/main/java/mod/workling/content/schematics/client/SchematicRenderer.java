package mod.workling.content.schematics.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.function.BooleanSupplier;

import mod.workling.foundation.render.BlockEntityRenderHelper;

import net.createmod.catnip.api.client.animation.AnimationTickHolder;
import net.createmod.catnip.api.level.wrapper.SchematicLevel;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.BlockModelLighter;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.rendertype.PreparedRenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.CardinalLighting;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.model.data.ModelData;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/**
 * Renders a schematic preview: it tessellates the schematic's blocks into its <b>own</b>
 * {@link PreviewVertices}, uploads them to its <b>own</b> {@link GpuBuffer}, and submits the schematic's
 * block entities from its own list.
 *
 * <p>{@link #build} constructs it, {@link #upload} uploads the vertices to the GPU, {@link #submit} draws
 * it each frame, and {@link #close} frees it.
 */
public class SchematicRenderer implements AutoCloseable {

    /** How many positions are visited between cancellation checks during tessellation. */
    private static final int CANCEL_CHECK_EVERY = 4096;

    protected final SchematicLevel schematic;
    private final BlockPos anchor;

    private final List<BlockEntity> renderedBlockEntities = new ArrayList<>();
    private final BitSet shouldRenderBlockEntities = new BitSet();
    private final BitSet scratchErroredBlockEntities = new BitSet();

    /** The tessellated quads. Freed after upload unless a shader mod is loaded, in which case they are kept
     * for the per-frame geometry draw. Null when nothing was tessellated. */
    private @Nullable PreviewVertices vertices;
    /** The uploaded vertex buffer in the {@code BLOCK} vertex format. */
    private @Nullable GpuBuffer vertexBuffer;
    private int vertexCount;
    /** The index count of the uploaded mesh. 0 before upload. */
    private int indexCount;
    /** Set on {@link #close} so a later {@code upload} doesn't allocate a buffer. */
    private volatile boolean closed;
    /** The draw recorded during {@code submit} and flushed in {@link #drawPending(RenderPass)} inside the
     * render pass. Null between frames, and on the per-frame path. */
    private static @Nullable PendingDraw pending;

    /** A draw recorded during {@code submit} and flushed later inside the render pass. */
    private record PendingDraw(SchematicRenderer renderer, GpuBufferSlice transform, RenderPipeline pipeline,
                               List<PreparedRenderType.Texture> textures) {}

    private SchematicRenderer(SchematicLevel world) {
        anchor = world.anchor;
        schematic = world;

        for (BlockEntity renderedBlockEntity : schematic.getRenderedBlockEntities()) {
            renderedBlockEntities.add(renderedBlockEntity);
        }
        // Bit i of this set stands for index i of renderedBlockEntities, so every block entity
        // starts enabled and a cleared bit stays cleared.
        shouldRenderBlockEntities.set(0, renderedBlockEntities.size());
    }

    /**
     * Builds a preview for {@code world}, tessellating its blocks into a vertex snapshot. If tessellation
     * throws, the renderer is closed and the exception or error is rethrown; a cancellation reported by
     * {@code cancelled} ends it with a {@link CancellationException}.
     */
    public static SchematicRenderer build(SchematicLevel world, BuildContext context, BooleanSupplier cancelled) {
        // The renderer exists before tessellation so that a failure or cancellation can close it
        // before rethrowing.
        SchematicRenderer renderer = new SchematicRenderer(world);
        try {
            renderer.tesselate(context, cancelled);
            return renderer;
        } catch (RuntimeException | Error e) {
            renderer.close();
            throw e;
        }
    }

    private void tesselate(BuildContext context, BooleanSupplier cancelled) {
        RandomSource random = RandomSource.create();
        BlockPos.MutableBlockPos mutableBlockPos = new BlockPos.MutableBlockPos();
        SchematicLevel renderWorld = schematic;
        BoundingBox bounds = renderWorld.getBounds();
        PreviewBlocks blocks = new PreviewBlocks(renderWorld, context.lighting());
        PreviewVertices out = new PreviewVertices();
        ModelBlockRenderer renderer = new ModelBlockRenderer(context.ambientOcclusion(), true, context.blockColors());
        int visited = 0;

        // Render mode is on only for the loop; the finally block turns it off even when the loop
        // is cancelled or throws.
        renderWorld.renderMode = true;
        // Caching is paired with clearCache in the finally block so cached lighting never outlives
        // this build.
        BlockModelLighter.enableCaching();
        try {
            for (BlockPos localPos : BlockPos.betweenClosed(bounds.minX(), bounds.minY(), bounds.minZ(), bounds.maxX(),
                bounds.maxY(), bounds.maxZ())) {
                visited++;
                // Cancellation is polled once per 4096 positions, first at the 4096th. A 64x64x64
                // box (262144 positions) is checked 64 times, and a box under 4096 positions is
                // never checked.
                if (visited % CANCEL_CHECK_EVERY == 0 && cancelled.getAsBoolean()) {
                    throw new CancellationException();
                }

                // localPos walks the bounds and pos is that offset by the anchor. Lookups use pos,
                // while the vertices are placed at localPos, so the pose given to submit positions
                // the preview.
                BlockPos pos = mutableBlockPos.setWithOffset(localPos, anchor);
                BlockState state = renderWorld.getBlockState(pos);
                if (state.getRenderShape() != RenderShape.MODEL) {
                    continue;
                }

                // The seed comes from the anchored position pos, not localPos.
                long seed = state.getSeed(pos);
                random.setSeed(seed);
                renderer.tesselateBlock(out::put, localPos.getX(), localPos.getY(), localPos.getZ(), blocks, pos, state,
                    context.models().get(state), seed);
            }
        } finally {
            BlockModelLighter.clearCache();
            renderWorld.renderMode = false;
        }

        // vertices stays null for an empty result, which makes upload a no-op and makes the
        // per-frame path draw nothing.
        out.trim();
        vertexCount = out.count();
        vertices = vertexCount == 0 ? null : out;
    }

    public int vertexCount() {
        return vertexCount;
    }

    /**
     * Uploads the tessellated vertices to a {@link GpuBuffer} in the {@code BLOCK} vertex format. Does
     * nothing once closed, already uploaded, with no vertices, or after a failed upload.
     *
     * <p>Must run on the render thread.
     */
    public void upload() {
        final PreviewVertices v = vertices;
        // Each check makes the call idempotent: it does nothing once closed, once uploaded, or
        // after a failure.
        if (closed || v == null || vertexBuffer != null || uploadFailed) {
            return;
        }
        RenderSystem.assertOnRenderThread();

        // The byte buffer is sized exactly for count vertices of the BLOCK format.
        try (ByteBufferBuilder bytes = new ByteBufferBuilder(DefaultVertexFormat.BLOCK.getVertexSize() * v.count())) {
            BufferBuilder builder = new BufferBuilder(bytes, PrimitiveTopology.QUADS, DefaultVertexFormat.BLOCK);
            v.writeTo(builder);
            try (MeshData mesh = builder.build()) {
                // The return skips freeMesh, so on failure the CPU vertices are kept for the
                // per-frame path that uploadFailed now selects.
                if (mesh == null || mesh.drawState().format() != DefaultVertexFormat.BLOCK) {
                    uploadFailed = true;
                    return;
                }
                vertexBuffer = RenderSystem.getDevice().createBuffer(
                    () -> "Workling schematic preview", 32, mesh.vertexBuffer());
                indexCount = mesh.drawState().indexCount();
            }
        }
        // The CPU copy is only needed for the per-frame geometry draw, which requires a shader mod.
        if (!ShaderPreview.shaderModLoaded()) {
            freeMesh();
        }
    }

    /** Set when the built mesh was missing or had the wrong format; stops retrying the upload. */
    private boolean uploadFailed;

    /** Frees the CPU vertex snapshot. */
    private synchronized void freeMesh() {
        vertices = null;
    }

    /**
     * Draws the preview and its block entities.
     *
     * <ul>
     *   <li><b>Shader pack in use</b> (or after a failed upload): the quads are submitted as custom geometry
     *       every frame, so the pack can shade them.</li>
     *   <li><b>Otherwise</b>: the GPU buffer is uploaded if needed and a draw is recorded, to be flushed by
     *       {@link #drawPending} inside the level render pass.</li>
     * </ul>
     */
    public void submit(PoseStack ms, SubmitNodeCollector queue, CameraRenderState camera) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            return;
        }

        // The path is chosen again every frame, so toggling a shader pack switches between paths
        // without a rebuild.
        final boolean perFrame = ShaderPreview.shaderPackInUse() || uploadFailed;

        // Per-frame path: submit the preview's quads as geometry through the solid moving-block render type.
        PreviewVertices v = vertices;
        // v is null when the mesh was freed or nothing was tessellated; nothing is then submitted
        // on this path.
        if (perFrame && v != null) {
            queue.submitCustomGeometry(ms, RenderTypes.solidMovingBlock(),
                (pose, buffer) -> v.writeTo(pose, buffer));
        }

        // Buffered path: upload lazily, then record the draw for drawPending.
        if (!perFrame) {
            if (vertexBuffer == null) {
                // Upload asserts the render thread, so the first buffered submit must run there.
                upload();
            }
            if (vertexBuffer != null && !vertexBuffer.isClosed() && indexCount > 0) {
                // Render at the preview's position: the current model-view times the pose.
                Matrix4f modelView = new Matrix4f(RenderSystem.getModelViewMatrixCopy()).mul(ms.last().pose());
                PreparedRenderType prepared = RenderTypes.solidMovingBlock().prepare();
                // Make sure the sequential quad index buffer covers this draw.
                RenderSystem.getSequentialBuffer(PrimitiveTopology.QUADS).getBuffer(indexCount);
                // pending is one static slot: when several renderers submit in a frame, only the
                // last one's draw is flushed.
                pending = new PendingDraw(
                    this,
                    RenderSystem.getDynamicUniforms().writeTransform(modelView, new Matrix4f()),
                    prepared.pipeline(),
                    prepared.textures()
                );
            }
        }

        // Submit the block entities; those that fail to render are left out on later frames.
        scratchErroredBlockEntities.clear();
        float pt = AnimationTickHolder.getPartialTicks();
        BlockEntityRenderHelper.extractBlockEntities(
            renderedBlockEntities, shouldRenderBlockEntities, scratchErroredBlockEntities,
            null, schematic, null, null, camera.pos, pt).submit(ms, queue, camera);
        shouldRenderBlockEntities.andNot(scratchErroredBlockEntities);
    }

    /**
     * Flushes the draw recorded by {@link #submit} into {@code renderPass}: binds the recorded pipeline, the
     * default uniforms, the recorded transform and textures, the vertex buffer and the sequential quad index
     * buffer, then draws. Skipped when the renderer was closed or its buffer is gone.
     */
    public static void drawPending(RenderPass renderPass) {
        PendingDraw draw = pending;
        // The slot is cleared before any check, so a recorded draw is flushed at most once, even
        // when it is skipped.
        pending = null;
        if (draw == null) {
            return;
        }
        SchematicRenderer s = draw.renderer;
        GpuBuffer vbo = s.vertexBuffer;
        // The renderer may have been closed, or its buffer freed, between submit and this flush.
        if (s.closed || vbo == null || vbo.isClosed()) {
            return;
        }
        // Skip when the index buffer can't cover the draw.
        RenderSystem.AutoStorageIndexBuffer auto = RenderSystem.getSequentialBuffer(PrimitiveTopology.QUADS);
        if (!auto.hasStorage(s.indexCount)) {
            return;
        }
        renderPass.pushDebugGroup(() -> "Workling schematic preview");
        renderPass.setPipeline(RenderSystem.getCompiledPipeline(draw.pipeline));
        RenderSystem.bindDefaultUniforms(renderPass);
        renderPass.setUniform("DynamicTransforms", draw.transform);
        for (PreparedRenderType.Texture texture : draw.textures) {
            renderPass.setUniform(texture.name(), texture.textureView(), texture.sampler());
        }
        renderPass.setVertexBuffer(0, vbo.slice());
        renderPass.setIndexBuffer(auto.getBuffer(), auto.type());
        renderPass.drawIndexed(s.indexCount, 1, 0, 0, 0);
        renderPass.popDebugGroup();
    }

    @Override
    public void close() {
        // The flag is set before the buffer is freed. It is volatile, so a thread checking it in
        // upload sees the close.
        closed = true; // keeps a later upload from allocating a buffer
        freeMesh();
        if (vertexBuffer != null) {
            // Only freeing an existing buffer needs the render thread; closing an un-uploaded
            // renderer works from any thread.
            RenderSystem.assertOnRenderThread();
            vertexBuffer.close();
            vertexBuffer = null;
        }
        // Drop a pending draw that references this renderer, so the flush can't touch the freed buffer.
        PendingDraw draw = pending;
        // A pending draw from a different renderer is left in place.
        if (draw != null && draw.renderer == this) {
            pending = null;
        }
    }

    /**
     * The client state tessellation needs: block models, block colours, the ambient occlusion option and the
     * level's cardinal lighting.
     */
    public record BuildContext(BlockStateModelSet models, BlockColors blockColors, boolean ambientOcclusion,
                               CardinalLighting lighting) {

        public static BuildContext capture() {
            Minecraft mc = Minecraft.getInstance();
            return new BuildContext(
                mc.getModelManager().getBlockStateModelSet(),
                mc.getBlockColors(),
                mc.options.ambientOcclusion().get(),
                mc.level != null ? mc.level.cardinalLighting() : CardinalLighting.DEFAULT
            );
        }
    }

    /**
     * A {@link BlockAndTintGetter} backed by the schematic level: block/fluid/block-entity lookups and
     * brightness are delegated to the schematic, tint is fixed white, and raw brightness ignores the level.
     */
    private record PreviewBlocks(SchematicLevel level, CardinalLighting lighting) implements BlockAndTintGetter {

        @Override
        public CardinalLighting cardinalLighting() {
            return lighting;
        }

        @Override
        public int getBlockTint(BlockPos pos, ColorResolver color) {
            // Every colour resolver gets opaque white, so this getter applies no level-dependent
            // colour.
            return 0xFFFFFFFF;
        }

        @Override
        public LevelLightEngine getLightEngine() {
            // The empty light engine keeps tessellation from reading a real level's light data.
            // Brightness goes through getBrightness instead.
            return LevelLightEngine.EMPTY;
        }

        @Override
        public int getBrightness(LightLayer layer, BlockPos pos) {
            return this.level.getBrightness(layer, pos);
        }

        public int getRawBrightness(BlockPos pos, int darkening) {
            // Full brightness 15 minus darkening, floored at 0: darkening 4 gives 11 and darkening
            // 20 gives 0.
            return Math.max(0, 15 - darkening);
        }

        @Override
        public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
            return this.level.getBlockEntity(pos);
        }

        @Override
        public ModelData getModelData(BlockPos pos) {
            BlockEntity be = level.getBlockEntity(pos);
            // Positions without a block entity get the empty model data rather than null.
            return be == null ? ModelData.EMPTY : be.getModelData();
        }

        @Override
        public BlockState getBlockState(BlockPos pos) {
            return this.level.getBlockState(pos);
        }

        @Override
        public FluidState getFluidState(BlockPos pos) {
            return this.level.getFluidState(pos);
        }

        @Override
        public int getHeight() {
            return this.level.getHeight();
        }

        @Override
        public int getMinY() {
            return this.level.getMinY();
        }
    }
}
