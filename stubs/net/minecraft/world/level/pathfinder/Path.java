// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.Path: the cells of a way in the order they are walked,
// and whether it ends at its target; only what workling calls and the navigation walks.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;

public class Path {
    private final List<BlockPos> nodes;
    private final BlockPos target;
    private final boolean reached;
    private int next;

    public Path(List<BlockPos> nodes, BlockPos target, boolean reached) {
        this.nodes = nodes;
        this.target = target;
        this.reached = reached;
    }

    /** Whether the way ends at the target, not only as near it as the search got. */
    public boolean canReach() {
        return reached;
    }

    public BlockPos getTarget() {
        return target;
    }

    public int getNodeCount() {
        return nodes.size();
    }

    public BlockPos getNodePos(int index) {
        return nodes.get(index);
    }

    public int getNextNodeIndex() {
        return next;
    }

    public void advance() {
        next++;
    }

    public boolean isDone() {
        return next >= nodes.size();
    }
}
