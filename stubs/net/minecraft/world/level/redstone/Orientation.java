// Stand-in for Minecraft's net.minecraft.world.level.redstone.Orientation: the way a neighbour update travels, only
// the type that workling names; nothing here reads it.
package net.minecraft.world.level.redstone;

public final class Orientation {

    /**
     * With no factory and a private constructor, only null can stand for an orientation here.
     */
    private Orientation() {
    }
}
