package mod.workling.content.equipment.tool;

import java.util.Map;

import mod.workling.Workling;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorMaterials;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAssets;

/**
 * Armor materials. Each material's {@code equipmentAsset} key is named after the material,
 * and its repair tag is {@code repairs_<name>_armor}.
 */
public class AllArmorMaterials {

    /**
     * Four worn pieces give 2+7+6+2 = 17 defense. The body value 8 is set here directly; defense()
     * would copy netherite's instead. Toughness is 1.0 and knockback resistance 0.
     */
    public static final ArmorMaterial BRONZE = new ArmorMaterial(24,
            Map.of(
                    ArmorType.BOOTS, 2,
                    ArmorType.LEGGINGS, 6,
                    ArmorType.CHESTPLATE, 7,
                    ArmorType.HELMET, 2,
                    ArmorType.BODY, 8),
            10,
            ArmorMaterials.IRON.equipSound(),
            1.0f, 0f,
            TagKey.create(Registries.ITEM, Workling.asResource("repairs_bronze_armor")),
            ResourceKey.create(EquipmentAssets.ROOT_ID, Workling.asResource("bronze")));

    /** Netherite durability, enchantability, sound and knockback resistance; 40 total defense, toughness 6. */
    public static final ArmorMaterial PRISMATIC = new ArmorMaterial(ArmorMaterials.NETHERITE.durability(),
            defense(6, 16, 12, 6),
            ArmorMaterials.NETHERITE.enchantmentValue(),
            ArmorMaterials.NETHERITE.equipSound(),
            6.0f,
            ArmorMaterials.NETHERITE.knockbackResistance(),
            TagKey.create(Registries.ITEM, Workling.asResource("repairs_prismatic_armor")),
            ResourceKey.create(EquipmentAssets.ROOT_ID, Workling.asResource("prismatic")));

    /**
     * Mid-tier sets for Shadow Steel and Refined Radiance: netherite durability, with defense
     * and toughness between diamond and Prismatic.
     */
    public static final ArmorMaterial SHADOW_STEEL = between("shadow_steel");
    /**
     * Both share every stat from between(); they differ only in repair tag and equipment asset
     * key.
     */
    public static final ArmorMaterial REFINED_RADIANCE = between("refined_radiance");

    /**
     * The path is used twice, as the asset key and inside "repairs_<path>_armor", so it must be a
     * valid resource path.
     */
    private static ArmorMaterial between(String path) {
        return new ArmorMaterial(ArmorMaterials.NETHERITE.durability(),
                defense(4, 12, 10, 4), // 30 total, mid-tier (diamond 20 · prismatic 40)
                ArmorMaterials.NETHERITE.enchantmentValue(),
                ArmorMaterials.NETHERITE.equipSound(),
                4.5f, // toughness: above diamond's 2, below prismatic's 6
                ArmorMaterials.NETHERITE.knockbackResistance(),
                TagKey.create(Registries.ITEM, Workling.asResource("repairs_" + path + "_armor")),
                ResourceKey.create(EquipmentAssets.ROOT_ID, Workling.asResource(path)));
    }

    /** Per-piece defense values; the body slot keeps netherite's value. */
    private static Map<ArmorType, Integer> defense(int helmet, int chestplate, int leggings, int boots) {
        // The parameter order is helmet, chestplate, leggings, boots. PRISMATIC's defense(6, 16,
        // 12, 6) gives 40. Map.of rejects null values, so this throws if netherite has no BODY
        // entry.
        return Map.of(
                ArmorType.HELMET, helmet,
                ArmorType.CHESTPLATE, chestplate,
                ArmorType.LEGGINGS, leggings,
                ArmorType.BOOTS, boots,
                ArmorType.BODY, ArmorMaterials.NETHERITE.defense().get(ArmorType.BODY));
    }

    /**
     * Holds constants only and is never instantiated.
     */
    private AllArmorMaterials() {}
}
