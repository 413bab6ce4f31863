// Stand-in for Minecraft's net.minecraft.world.level.CardinalLighting: how a level shades the faces of blocks by
// their direction; only what workling names.
package net.minecraft.world.level;

public class CardinalLighting {
    public static final CardinalLighting DEFAULT = new CardinalLighting();
}
