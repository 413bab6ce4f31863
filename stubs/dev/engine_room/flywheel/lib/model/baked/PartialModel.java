// Stand-in for Flywheel's dev.engine_room.flywheel.lib.model.baked.PartialModel: a block model loaded apart from
// any block, by its id; only what workling calls.
package dev.engine_room.flywheel.lib.model.baked;

import net.minecraft.resources.Identifier;

public record PartialModel(Identifier modelLocation) {

    public static PartialModel of(Identifier modelLocation) {
        return new PartialModel(modelLocation);
    }
}
