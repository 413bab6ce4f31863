// Stand-in for Minecraft's net.minecraft.world.entity.player.Abilities: only what workling calls.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Creative flight is on. */
    public boolean flying;
    /** Creative building: nothing is used up. */
    public boolean instabuild;
}
