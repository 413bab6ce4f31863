// Stand-in for catnip's net.createmod.catnip.api.data.Iterate: only what workling calls.
package net.createmod.catnip.api.data;

import net.minecraft.core.Direction;

public final class Iterate {
    public static final Direction[] horizontalDirections = {Direction.EAST, Direction.WEST, Direction.SOUTH, Direction.NORTH};

    private Iterate() {}
}
