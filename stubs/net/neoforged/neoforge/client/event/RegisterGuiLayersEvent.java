// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterGuiLayersEvent: fired on the mod bus on the
// client; the layers end up in the client's HUD. Only what workling calls.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final Map<Identifier, GuiLayer> layers;

    public RegisterGuiLayersEvent(Map<Identifier, GuiLayer> layers) {
        this.layers = layers;
    }

    /** Adds the layer on top of every other. */
    public void registerAboveAll(Identifier id, GuiLayer layer) {
        if (layers.putIfAbsent(id, layer) != null)
            throw new IllegalArgumentException("Layer " + id + " is already registered");
    }

    /** Adds the layer just below the other, so it is drawn before it. */
    public void registerBelow(Identifier other, Identifier id, GuiLayer layer) {
        if (!layers.containsKey(other))
            throw new IllegalArgumentException("No layer " + other);
        if (layers.containsKey(id))
            throw new IllegalArgumentException("Layer " + id + " is already registered");
        Map<Identifier, GuiLayer> after = new LinkedHashMap<>();
        boolean below = false;
        for (Map.Entry<Identifier, GuiLayer> entry : List.copyOf(layers.entrySet())) {
            below |= entry.getKey().equals(other);
            if (below)
                after.put(entry.getKey(), layers.remove(entry.getKey()));
        }
        layers.put(id, layer);
        layers.putAll(after);
    }

    public void wrapLayer(Identifier id, UnaryOperator<GuiLayer> wrapper) {
        GuiLayer layer = layers.get(id);
        if (layer == null)
            throw new IllegalArgumentException("No layer " + id);
        layers.put(id, wrapper.apply(layer));
    }
}
