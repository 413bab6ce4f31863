// Stand-in for NeoForge's net.neoforged.neoforge.client.gui.VanillaGuiLayers: the ids of the game's HUD layers. Only
// what workling calls.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
    public static final Identifier CROSSHAIR = Identifier.withDefaultNamespace("crosshair");
    public static final Identifier ARMOR_LEVEL = Identifier.withDefaultNamespace("armor_level");

    private VanillaGuiLayers() {}
}
