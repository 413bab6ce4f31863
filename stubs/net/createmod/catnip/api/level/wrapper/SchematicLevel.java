// Stand-in for catnip's net.createmod.catnip.api.level.wrapper.SchematicLevel: a level of its own that a schematic is
// placed into, beside the real one; only what workling calls.
package net.createmod.catnip.api.level.wrapper;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class SchematicLevel extends Level implements ServerLevelAccessor {

    public SchematicLevel(Level original) {
        super(original.isClientSide());
    }
}
