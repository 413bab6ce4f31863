// Stand-in for Mojang's com.mojang.blaze3d.platform.Window: no window is opened; it reports a fixed size, only what
// workling calls.
package com.mojang.blaze3d.platform;

public class Window {
    private int width, height;
    private final int guiScale;

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getGuiScale() {
        return guiScale;
    }

    public int getScreenWidth() {
        return width;
    }

    public int getGuiScaledWidth() {
        // Integer division rounds down here; Minecraft's window rounds a part GUI pixel up.
        return width / guiScale;
    }

    public int getGuiScaledHeight() {
        return height / guiScale;
    }
}
