// Stand-in for Minecraft's net.minecraft.core.component.DataComponents: the components that workling names, and the
// weapon's wear that the host's attack reads.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.DamageResistant;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.item.enchantment.Enchantable;
import net.minecraft.world.item.enchantment.Repairable;
import net.minecraft.world.item.equipment.Equippable;

/**
 * Declares the item component types the mod uses; each is built from a bare builder, and only
 * DAMAGE and CUSTOM_DATA are registered with a codec, whereas Minecraft registers every one of
 * these under its id.
 */
public final class DataComponents {
    /**
     * Here MAX_STACK_SIZE and MAX_DAMAGE carry no codec, while in Minecraft both are persistent
     * and synchronized to clients.
     */
    public static final DataComponentType<Integer> MAX_STACK_SIZE = DataComponentType.<Integer>builder().build();
    public static final DataComponentType<Integer> MAX_DAMAGE = DataComponentType.<Integer>builder().build();
    public static final DataComponentType<Integer> DAMAGE = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
            "damage", DataComponentType.<Integer>builder().persistent(Codec.INT).build());
    public static final DataComponentType<CustomData> CUSTOM_DATA = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
            "custom_data", DataComponentType.<CustomData>builder().persistent(CustomData.CODEC).build());
    public static final DataComponentType<Component> CUSTOM_NAME = DataComponentType.<Component>builder().build();
    public static final DataComponentType<Rarity> RARITY = DataComponentType.<Rarity>builder().build();
    public static final DataComponentType<FoodProperties> FOOD = DataComponentType.<FoodProperties>builder().build();
    public static final DataComponentType<Consumable> CONSUMABLE = DataComponentType.<Consumable>builder().build();
    public static final DataComponentType<Tool> TOOL = DataComponentType.<Tool>builder().build();
    public static final DataComponentType<Weapon> WEAPON = DataComponentType.<Weapon>builder().build();
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = DataComponentType.<ItemAttributeModifiers>builder().build();
    public static final DataComponentType<Equippable> EQUIPPABLE = DataComponentType.<Equippable>builder().build();
    public static final DataComponentType<DamageResistant> DAMAGE_RESISTANT = DataComponentType.<DamageResistant>builder().build();
    public static final DataComponentType<Enchantable> ENCHANTABLE = DataComponentType.<Enchantable>builder().build();
    public static final DataComponentType<Repairable> REPAIRABLE = DataComponentType.<Repairable>builder().build();
    public static final DataComponentType<WrittenBookContent> WRITTEN_BOOK_CONTENT = DataComponentType.<WrittenBookContent>builder().build();
    public static final DataComponentType<ItemContainerContents> CONTAINER = DataComponentType.<ItemContainerContents>builder().build();
    public static final DataComponentType<BlockItemStateProperties> BLOCK_STATE = DataComponentType.<BlockItemStateProperties>builder().build();

    private DataComponents() {}
}
