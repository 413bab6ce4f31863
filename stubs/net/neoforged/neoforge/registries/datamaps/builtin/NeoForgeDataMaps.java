// Stand-in for NeoForge's net.neoforged.neoforge.registries.datamaps.builtin.NeoForgeDataMaps: only what workling calls.
package net.neoforged.neoforge.registries.datamaps.builtin;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

/**
 * The furnace-fuel data map on items, read with FurnaceFuel's codec.
 */
public final class NeoForgeDataMaps {
    public static final DataMapType<Item, FurnaceFuel> FURNACE_FUELS = DataMapType.builder(
            Identifier.fromNamespaceAndPath("neoforge", "furnace_fuels"), Registries.ITEM, FurnaceFuel.CODEC).build();

    private NeoForgeDataMaps() {}
}
