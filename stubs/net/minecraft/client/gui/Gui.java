// Stand-in for Minecraft's net.minecraft.client.gui.Gui: only what workling calls.
package net.minecraft.client.gui;

public class Gui {
    public final Hud hud = new Hud();
}
