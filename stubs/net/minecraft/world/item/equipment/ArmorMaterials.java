// Stand-in for Minecraft's net.minecraft.world.item.equipment.ArmorMaterials: the vanilla materials that workling reads.
package net.minecraft.world.item.equipment;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;

public final class ArmorMaterials {
    public static final ArmorMaterial IRON = new ArmorMaterial(15,
            Map.of(ArmorType.BOOTS, 2, ArmorType.LEGGINGS, 5, ArmorType.CHESTPLATE, 6, ArmorType.HELMET, 2, ArmorType.BODY, 5),
            9, SoundEvents.ARMOR_EQUIP_IRON, 0f, 0f,
            TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("repairs_iron_armor")), EquipmentAssets.vanilla("iron"));
    public static final ArmorMaterial DIAMOND = new ArmorMaterial(33,
            Map.of(ArmorType.BOOTS, 3, ArmorType.LEGGINGS, 6, ArmorType.CHESTPLATE, 8, ArmorType.HELMET, 3, ArmorType.BODY, 11),
            10, SoundEvents.ARMOR_EQUIP_DIAMOND, 2f, 0f,
            TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("repairs_diamond_armor")), EquipmentAssets.vanilla("diamond"));
    public static final ArmorMaterial NETHERITE = new ArmorMaterial(37,
            Map.of(ArmorType.BOOTS, 3, ArmorType.LEGGINGS, 6, ArmorType.CHESTPLATE, 8, ArmorType.HELMET, 3, ArmorType.BODY, 11),
            15, SoundEvents.ARMOR_EQUIP_NETHERITE, 3f, 0.1f,
            TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("repairs_netherite_armor")), EquipmentAssets.vanilla("netherite"));

    private ArmorMaterials() {}
}
