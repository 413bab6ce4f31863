// Stand-in for Minecraft's net.minecraft.world.level.saveddata.SavedData: data a level keeps beside its blocks, only
// what workling calls.
package net.minecraft.world.level.saveddata;

public abstract class SavedData {

    /** The data changed and must be saved; the host saves no world, so nothing is marked. */
    public void setDirty() {
    }
}
