/*
 * Decorates model parts so each quad they return passes through a QuadFilter. wrapFrom replaces
 * list entries in place, and getQuads builds the result by calling the filter once for each
 * wrapped quad.
 */
package mod.workling.foundation.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;

import org.jspecify.annotations.Nullable;

/**
 * A model part whose quads pass through a filter, which may drop, keep or replace each of them.
 */
public class TransformedModelPart implements BlockStateModelPart {

    /** Puts what is drawn for one quad of the wrapped part into out. */
    @FunctionalInterface
    public interface QuadFilter {
        /**
         * The filter may add nothing, the quad itself, a replacement, or several quads to out.
         */
        void filter(BakedQuad quad, @Nullable Direction cull, List<BakedQuad> out);
    }

    private final BlockStateModelPart wrapped;
    private final QuadFilter filter;

    private TransformedModelPart(BlockStateModelPart wrapped, QuadFilter filter) {
        this.wrapped = wrapped;
        this.filter = filter;
    }

    /** Wraps every part from index {@code from} on, in place; the parts before it are left as they are. */
    public static void wrapFrom(List<BlockStateModelPart> parts, int from, QuadFilter filter) {
        // A from at or beyond the list size wraps nothing, and the list keeps its size.
        for (int i = from; i < parts.size(); i++)
            parts.set(i, new TransformedModelPart(parts.get(i), filter));
    }

    @Override
    public List<BakedQuad> getQuads(@Nullable Direction side) {
        // A fresh list is built on every call, in the order of the wrapped part's quads.
        List<BakedQuad> out = new ArrayList<>();
        for (BakedQuad quad : wrapped.getQuads(side))
            filter.filter(quad, side, out);
        return out;
    }
}
