/*
 * Marks a block as a cog and lets code ask of any block state whether it holds a small cog.
 */
package mod.workling.content.kinetics.simpleRelays;

import net.minecraft.world.level.block.state.BlockState;

/**
 * A block with a cog round its rotation axis: two small cogs side by side, on parallel axes, mesh and turn each
 * other the opposite way.
 */
public interface ICogWheel {

    /** Whether the block has a small cog. */
    default boolean isSmallCog() {
        // Every implementer is small unless it overrides this.
        return true;
    }

    /** Whether the state's block has a small cog. */
    static boolean isSmallCog(BlockState state) {
        // False for a block that is not an ICogWheel; the pattern match needs no cast.
        return state.getBlock() instanceof ICogWheel cog && cog.isSmallCog();
    }
}
