// Stand-in for Minecraft's net.minecraft.client.gui.Hud: only what workling calls.
package net.minecraft.client.gui;

public class Hud {
    /** How far up the left status bars reach, in pixels from the bottom. */
    public int leftHeight = 39;

    /** Whether the player hid the HUD (F1). */
    public boolean isHidden() {
        return false;
    }
}
