/*
 * A static table from item to renderer factory, filled through register and read by
 * CustomRenderedItemModel on each model update.
 */
package mod.workling.foundation.item.render;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;

import org.jetbrains.annotations.Nullable;

/**
 * The items drawn by a renderer of their own, each with the factory that builds its renderer. The game's item
 * rendering looks an item up here.
 */
public class CustomRenderedItems {

    /**
     * Keyed by item in a plain HashMap; factories are called later by the model, not here.
     */
    private static final Map<Item, Supplier<? extends CustomRenderedItemModelRenderer>> RENDERERS = new HashMap<>();

    public static void register(Item item, Supplier<? extends CustomRenderedItemModelRenderer> renderer) {
        // Registering the same item twice keeps only the later factory.
        RENDERERS.put(item, renderer);
    }

    /** The factory of the item's renderer, or null where the item is drawn from its model alone. */
    @Nullable
    public static Supplier<? extends CustomRenderedItemModelRenderer> get(Item item) {
        return RENDERERS.get(item);
    }
}
