/*
 * Builds item model generators that point an item's model at a parent model already present in the
 * mod's assets.
 */
package mod.workling.foundation.data;

import com.tterrag.registrate.providers.DataGenContext;
import com.tterrag.registrate.providers.RegistrateItemModelProvider;
import com.tterrag.registrate.util.nullness.NonNullBiConsumer;

import mod.workling.Workling;

import net.minecraft.world.item.Item;

/**
 * Where item models find the models they are made from.
 */
public class AssetLookup {

    /** The item model is a model of the block's folder, e.g. {@code block/gearbox/item_vertical}. */
    public static <I extends Item> NonNullBiConsumer<DataGenContext<Item, I>, RegistrateItemModelProvider> customBlockItemModel(
            String... path) {
        // The path parts are joined with slashes under block/, so ("pump", "item") gives
        // block/pump/item.
        return (c, p) -> p.withExistingParent(c.name(), Workling.asResource("block/" + String.join("/", path)));
    }

    /** The item model is the one drawn with partial models, {@code item/<id>/item}. */
    public static <I extends Item> void itemModelWithPartials(DataGenContext<Item, I> c, RegistrateItemModelProvider p) {
        // An item named wrench gets the parent item/wrench/item in the mod's namespace.
        p.withExistingParent(c.name(), Workling.asResource("item/" + c.name() + "/item"));
    }
}
