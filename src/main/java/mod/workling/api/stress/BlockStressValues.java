/*
 * Keeps one stress impact per block in a static map that setImpact fills. getImpact reads it and
 * gives 0.0 for a block that was never set.
 */
package mod.workling.api.stress;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;

/**
 * The stress each kinetic block puts on the rotation that drives it, per RPM; a block that sets none puts none.
 */
public final class BlockStressValues {

    private static final Map<Block, Double> IMPACTS = new HashMap<>();

    private BlockStressValues() {}

    public static void setImpact(Block block, double impact) {
        // A second call for the same block replaces the first value.
        IMPACTS.put(block, impact);
    }

    public static double getImpact(Block block) {
        return IMPACTS.getOrDefault(block, 0.0);
    }
}
