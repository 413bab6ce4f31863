// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.Path: only what workling calls. Paths here are
// straight lines, so a path always reaches its target.
package net.minecraft.world.level.pathfinder;

public class Path {

    public boolean canReach() {
        return true;
    }
}
