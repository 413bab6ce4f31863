/*
 * Renders a list of block entities in two steps. extractBlockEntities turns each selected block
 * entity into a render state with its renderer. The returned Extracted later submits each state at
 * its block position. Both steps share the caller's erroredOut bit set, so a failure in either
 * step marks the same index for the caller.
 */
package mod.workling.foundation.render;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import mod.workling.Workling;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Draws block entities that stand outside the client's level, such as a schematic's: each goes through its type's
 * renderer, placed at its position under the caller's pose.
 */
public final class BlockEntityRenderHelper {

    private BlockEntityRenderHelper() {
    }

    /**
     * Extracts the block entities whose bit is set in {@code shouldRender}, by their index in the list. One whose
     * renderer throws, here or when it is submitted, gets its bit set in {@code erroredOut}. Those without a renderer
     * are left out. The level they stand in, and the three further arguments that every caller leaves null, are not
     * read.
     */
    public static Extracted extractBlockEntities(List<BlockEntity> blockEntities, BitSet shouldRender,
            BitSet erroredOut, @Nullable Object first, Level level, @Nullable Object second, @Nullable Object third,
            Vec3 cameraPos, float partialTicks) {
        List<Entry> entries = new ArrayList<>();
        // Only set bits are visited, and the loop ends at the first set bit past the list's end.
        // Example: bits 1, 4 and 9 with five block entities visits 1 and 4.
        for (int i = shouldRender.nextSetBit(0); i >= 0 && i < blockEntities.size(); i = shouldRender.nextSetBit(i + 1)) {
            BlockEntity blockEntity = blockEntities.get(i);
            BlockEntityRenderDispatcher dispatcher = Minecraft.getInstance().getBlockEntityRenderDispatcher();
            @SuppressWarnings("unchecked")
            var renderer = (BlockEntityRenderer<BlockEntity, BlockEntityRenderState>) dispatcher.getRenderer(blockEntity);
            // A block entity with no renderer is skipped without being marked as errored.
            if (renderer == null)
                continue;
            try {
                // A null state means nothing to draw this frame, and the block entity is skipped
                // silently.
                BlockEntityRenderState state = dispatcher.tryExtractRenderState(blockEntity, partialTicks, cameraPos);
                if (state != null)
                    entries.add(new Entry(i, renderer, state));
            } catch (RuntimeException e) {
                // Only RuntimeException is caught; the bit is set and the loop goes on with the
                // next block entity.
                erroredOut.set(i);
                Workling.LOGGER.error("Could not render the block entity at {}", blockEntity.getBlockPos(), e);
            }
        }
        // The caller's own erroredOut is kept, so failures at submit time are written into the
        // same set.
        return new Extracted(entries, erroredOut);
    }

    /**
     * The index is that of the block entity in the caller's list, so submit can mark the right
     * bit.
     */
    private record Entry(int index, BlockEntityRenderer<BlockEntity, BlockEntityRenderState> renderer,
            BlockEntityRenderState state) {}

    /** The block entities extracted for one frame, to be submitted. */
    public static final class Extracted {
        private final List<Entry> entries;
        private final BitSet erroredOut;

        private Extracted(List<Entry> entries, BitSet erroredOut) {
            this.entries = entries;
            this.erroredOut = erroredOut;
        }

        /** Submits each block entity at its position, its pose pushed and popped around it. */
        public void submit(PoseStack ms, SubmitNodeCollector collector, CameraRenderState camera) {
            for (Entry entry : entries) {
                // The push and pop wrap each entry, and the pop comes after the catch, so a
                // throwing renderer leaves the pose stack balanced.
                ms.pushPose();
                // The translation uses the absolute block position, so the caller's pose must
                // already map world coordinates.
                ms.translate(entry.state.blockPos.getX(), entry.state.blockPos.getY(), entry.state.blockPos.getZ());
                try {
                    entry.renderer.submit(entry.state, ms, collector, camera);
                } catch (RuntimeException e) {
                    erroredOut.set(entry.index);
                    Workling.LOGGER.error("Could not render the block entity at {}", entry.state.blockPos, e);
                }
                ms.popPose();
            }
        }
    }
}
