/*
 * Keeps a static table of items that borrow another item's description key.
 */
package mod.workling.foundation.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.level.ItemLike;

/**
 * Item descriptions. An item may borrow another item's description key.
 */
public class ItemDescription {

    /**
     * The supplier is stored unresolved, so the other item may be registered later; a second
     * referKey for the same item replaces the first.
     */
    private static final Map<ItemLike, Supplier<? extends ItemLike>> REFERRED = new HashMap<>();

    /** The item's description is read under the other item's key. */
    public static void referKey(ItemLike item, Supplier<? extends ItemLike> other) {
        REFERRED.put(item, other);
    }
}
