/*
 * Answers whether a block state is a log by the game's logs tag alone, and holds one tree as two
 * lists of positions, logs and leaves, which are kept as given and handed back as the same list
 * objects.
 */
package mod.workling.content.kinetics.saw;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

/**
 * What counts as a tree's wood, and a tree's blocks.
 */
public class TreeCutter {

    /**
     * Membership in the tag is the only test; no block class or state property is looked at.
     */
    public static boolean isLog(BlockState state) {
        return state.is(BlockTags.LOGS);
    }

    /** The logs and leaves of one tree. */
    public static class Tree {
        private final List<BlockPos> logs;
        private final List<BlockPos> leaves;

        public Tree(List<BlockPos> logs, List<BlockPos> leaves) {
            this.logs = logs;
            this.leaves = leaves;
        }

        public List<BlockPos> getLogs() {
            return logs;
        }

        public List<BlockPos> getLeaves() {
            return leaves;
        }
    }
}
