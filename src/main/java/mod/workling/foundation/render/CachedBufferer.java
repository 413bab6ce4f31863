/*
 * Creates a SuperByteBuffer for a partial model.
 */
package mod.workling.foundation.render;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Hands out models to draw; each call gives a buffer with fresh transforms.
 */
public final class CachedBufferer {

    private CachedBufferer() {
    }

    /** The partial model, to be drawn for a block in that state. */
    public static SuperByteBuffer partial(PartialModel model, BlockState state) {
        // The state is not read; every call returns a new buffer, so transforms never carry over
        // between draws.
        return new SuperByteBuffer(model);
    }
}
