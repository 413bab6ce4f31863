/*
 * Names the item tags the mod reads: its own under the workling namespace and shared ones under
 * the common c namespace. Each constant builds its tag key once from a namespace and a path, and
 * commonItemTag builds a c: key for any path on demand.
 */
package mod.workling;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * The mod's item tags, and the common ({@code c:}) tags it names.
 */
public class AllTags {

    /** A common tag, {@code c:<path>}. */
    public static TagKey<Item> commonItemTag(String path) {
        return TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", path));
    }

    public enum AllItemTags {
        CRUSHED_RAW_MATERIALS(Workling.ID, "crushed_raw_materials"),
        FLOURS("c", "flours"),
        WHEAT_FLOURS("c", "flours/wheat"),
        FOODS_DOUGH_WHEAT("c", "foods/dough/wheat"),
        CARDBOARD_PLATES("c", "plates/cardboard"),
        PLATES("c", "plates"),
        UPRIGHT_ON_BELT(Workling.ID, "upright_on_belt"),
        FOODS_CHOCOLATE("c", "foods/chocolate"),
        DRINKS_TEA("c", "drinks/tea"),
        CREATE_INGOTS("c", "ingots"),
        SANDPAPER(Workling.ID, "sandpaper"),
        PACKAGES(Workling.ID, "packages");

        public final TagKey<Item> tag;

        /**
         * The namespace and path are joined as given, so WHEAT_FLOURS is c:flours/wheat; a path
         * may contain slashes.
         */
        AllItemTags(String namespace, String path) {
            tag = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(namespace, path));
        }
    }
}
