// Stand-in for Minecraft's net.minecraft.world.level.saveddata.SavedData: only what workling calls. Nothing is
// written to disk here, so a change marked is not saved.
package net.minecraft.world.level.saveddata;

public abstract class SavedData {

    public void setDirty() {
    }
}
