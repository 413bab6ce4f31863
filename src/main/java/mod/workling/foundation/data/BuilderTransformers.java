/*
 * Holds preset item builders, so entries that share a setup are declared once.
 */
package mod.workling.foundation.data;

import com.tterrag.registrate.builders.ItemBuilder;

import mod.workling.AllTags;
import mod.workling.Workling;
import mod.workling.content.logistics.box.PackageItem;
import mod.workling.content.logistics.box.PackageStyles;

/**
 * Builders set up the same way for several entries.
 */
public class BuilderTransformers {

    /** A package item of one style, single-stack and tagged as a package; not registered yet. */
    public static ItemBuilder<PackageItem, WorklingRegistrate> packageItem(PackageStyles.PackageStyle style) {
        // Each style gives its own item id, so the builders differ only in id, while all share the
        // English name Package.
        return Workling.registrate().item(style.itemId(), PackageItem::new)
            .properties(p -> p.stacksTo(1))
            .tag(AllTags.AllItemTags.PACKAGES.tag)
            .lang("Package");
    }
}
