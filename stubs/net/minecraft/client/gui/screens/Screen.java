// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen: only what workling calls.
package net.minecraft.client.gui.screens;

public class Screen {
    public int width, height;

    /** Sized to the GUI it is opened in. */
    public Screen(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
