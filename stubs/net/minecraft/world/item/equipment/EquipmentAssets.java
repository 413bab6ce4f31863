// Stand-in for Minecraft's net.minecraft.world.item.equipment.EquipmentAssets: only what workling calls.
package net.minecraft.world.item.equipment;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class EquipmentAssets {
    public static final ResourceKey<? extends Registry<EquipmentAsset>> ROOT_ID =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("equipment_asset"));

    private EquipmentAssets() {}

    static ResourceKey<EquipmentAsset> vanilla(String id) {
        return ResourceKey.create(ROOT_ID, Identifier.withDefaultNamespace(id));
    }
}
