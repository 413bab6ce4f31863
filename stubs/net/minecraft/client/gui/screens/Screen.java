// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen: only what workling calls.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class Screen {
    public int width, height;
    protected final Component title;
    protected final Font font = Minecraft.getInstance().font;

    /** Sized to the GUI it is opened in. */
    public Screen(int width, int height) {
        this.width = width;
        this.height = height;
        this.title = Component.empty();
    }

    /** Sized to the client's window at its GUI scale. */
    protected Screen(Component title) {
        // The game sizes a screen when it is opened, not when it is built; here the size is taken
        // from the window at construction.
        this.width = Minecraft.getInstance().getWindow().getGuiScaledWidth();
        this.height = Minecraft.getInstance().getWindow().getGuiScaledHeight();
        this.title = title;
    }

    /** Draws the screen for one frame; a plain screen draws nothing. */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    }

    /** The player closes the screen, as with the escape key. */
    public void onClose() {
        Minecraft.getInstance().gui.setScreen(null);
    }

    /** A mouse button pressed over the screen; whether the screen took it. A plain screen takes nothing. */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return false;
    }
}
