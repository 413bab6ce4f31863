// Stand-in for Minecraft's net.minecraft.world.Container: a block's or entity's slots, only what workling calls.
package net.minecraft.world;

public interface Container {

    /** Empties every slot. */
    void clearContent();
}
