/*
 * Holds hand-written item model generators for Registrate data generation.
 */
package mod.workling.foundation.data;

import com.tterrag.registrate.providers.DataGenContext;
import com.tterrag.registrate.providers.RegistrateItemModelProvider;

import mod.workling.Workling;
import mod.workling.content.equipment.goggles.GogglesItem;

import net.minecraft.world.item.Item;

/**
 * Item models that are made by hand.
 */
public class AllItemModels {

    /** The goggles' item model is the worn model's item view. */
    public static void goggles(DataGenContext<Item, GogglesItem> c, RegistrateItemModelProvider p) {
        // The generated model only names its parent, item/goggles/item in the mod namespace, and
        // adds nothing to it.
        p.withExistingParent(c.name(), Workling.asResource("item/goggles/item"));
    }
}
