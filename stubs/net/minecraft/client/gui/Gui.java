// Stand-in for Minecraft's net.minecraft.client.gui.Gui: the HUD as named layers; only the armour bar is modelled, the
// crosshair draws nothing.
package net.minecraft.client.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public class Gui {
    public final Hud hud = new Hud();
    public final Map<Identifier, GuiLayer> layers = new LinkedHashMap<>();
    private Screen screen;

    public Gui() {
        layers.put(VanillaGuiLayers.CROSSHAIR, (graphics, delta) -> {});
        // The armour bar takes a row of the left side while the player wears armour.
        layers.put(VanillaGuiLayers.ARMOR_LEVEL, (graphics, delta) -> {
            if (Minecraft.getInstance().player != null && Minecraft.getInstance().player.getArmorValue() > 0)
                hud.leftHeight += 10;
        });
    }

    /** The open screen, or null. */
    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    /** Draws every layer in order, from a fresh left height, then the open screen (the mouse at the corner). */
    public void render(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        hud.leftHeight = 39;
        layers.values().forEach(layer -> layer.render(graphics, delta));
        if (screen != null)
            screen.extractRenderState(graphics, 0, 0, delta.getGameTimeDeltaPartialTick(false));
    }
}
