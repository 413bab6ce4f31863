// Stand-in for Minecraft's net.minecraft.world.item.Item: an item is its default components, only what workling calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.item.component.DamageResistant;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantable;
import net.minecraft.world.item.enchantment.Repairable;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.loading.MixinHandlers;

public class Item implements ItemLike {
    /** The item of each block that has one. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final Map<DataComponentType<?>, Object> components;

    public Item(Properties properties) {
        components = new LinkedHashMap<>(properties.components);
    }

    public Map<DataComponentType<?>, Object> components() {
        return components;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath();
    }

    /** The name from the item's key, with the mod's mixins injected at its return run on it (see MixinHandlers). */
    public Component getName(ItemStack stack) {
        return MixinHandlers.inject(Item.class, "getName", "RETURN", (Component) Component.translatable(getDescriptionId()), stack)
                .getReturnValue();
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /**
     * The player uses the item from the hand, not on a block: a consumable one starts being eaten or drunk; an item
     * worn in a slot is put on, what was worn there going to the hand.
     */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        if (consumable != null)
            return consumable.startConsuming(player, stack, hand);
        Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
        if (equippable == null)
            return InteractionResult.PASS;
        // Swaps without checks, unlike Minecraft, which first requires the equippable to be
        // swappable and the worn item free to come off, as a binding curse forbids.
        player.setItemInHand(hand, player.getItemBySlot(equippable.slot()));
        player.setItemSlot(equippable.slot(), stack);
        return InteractionResult.SUCCESS;
    }

    /** The player uses the item on a living entity whose own interaction passed. */
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** The end of eating or drinking: a consumable item is consumed. */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        return consumable == null ? stack : consumable.onConsume(level, entity, stack);
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> builder, TooltipFlag flag) {
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    /** What a tooltip is built in; nothing of it is read here. */
    public interface TooltipContext {
    }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

        /**
         * Only stack size and rarity start set, unlike Minecraft, whose items also start with
         * components such as empty enchantments and a repair cost of zero.
         */
        public Properties() {
            components.put(DataComponents.MAX_STACK_SIZE, 64);
            components.put(DataComponents.RARITY, Rarity.COMMON);
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties stacksTo(int size) {
            return component(DataComponents.MAX_STACK_SIZE, size);
        }

        public Properties durability(int damage) {
            component(DataComponents.MAX_DAMAGE, damage);
            component(DataComponents.DAMAGE, 0);
            return stacksTo(1);
        }

        public Properties rarity(Rarity rarity) {
            return component(DataComponents.RARITY, rarity);
        }

        public Properties fireResistant() {
            return component(DataComponents.DAMAGE_RESISTANT, DamageResistant.FIRE);
        }

        public Properties food(FoodProperties food) {
            return food(food, Consumables.DEFAULT_FOOD);
        }

        public Properties food(FoodProperties food, Consumable consumable) {
            component(DataComponents.FOOD, food);
            return component(DataComponents.CONSUMABLE, consumable);
        }

        public Properties equippable(EquipmentSlot slot) {
            return component(DataComponents.EQUIPPABLE, new Equippable(slot, null));
        }

        private Properties material(int durability, int enchantmentValue, TagKey<Item> repairItems) {
            durability(durability);
            component(DataComponents.ENCHANTABLE, new Enchantable(enchantmentValue));
            return component(DataComponents.REPAIRABLE, new Repairable(repairItems));
        }

        /** A mining tool: fast and dropping on the mineable tag, no drops from the material's incorrect blocks. */
        private Properties tool(ToolMaterial material, TagKey<Block> mineable, float attackDamage, float attackSpeed) {
            material(material.durability(), material.enchantmentValue(), material.repairItems());
            component(DataComponents.TOOL, new Tool(List.of(Tool.Rule.deniesDrops(material.incorrectBlocksForDrops()),
                    Tool.Rule.minesAndDrops(mineable, material.speed())), 1.0f, 1));
            return weapon(material, attackDamage, attackSpeed, 2);
        }

        /** Its attack damage and speed in the main hand, and its wear a hit that lands. */
        private Properties weapon(ToolMaterial material, float attackDamage, float attackSpeed, int damagePerAttack) {
            component(DataComponents.WEAPON, new Weapon(damagePerAttack));
            return component(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.builder()
                    .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(Identifier.withDefaultNamespace("base_attack_damage"),
                            attackDamage + material.attackDamageBonus(), AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                    .add(Attributes.ATTACK_SPEED, new AttributeModifier(Identifier.withDefaultNamespace("base_attack_speed"),
                            attackSpeed, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                    .build());
        }

        public Properties pickaxe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, BlockTags.MINEABLE_WITH_PICKAXE, attackDamage, attackSpeed);
        }

        public Properties axe(ToolMaterial material, float attackDamage, float attackSpeed) {
            // No shield disabling here; Minecraft's axes also disable a blocking shield they hit.
            return tool(material, BlockTags.MINEABLE_WITH_AXE, attackDamage, attackSpeed);
        }

        public Properties shovel(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, BlockTags.MINEABLE_WITH_SHOVEL, attackDamage, attackSpeed);
        }

        public Properties hoe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, BlockTags.MINEABLE_WITH_HOE, attackDamage, attackSpeed);
        }

        public Properties sword(ToolMaterial material, float attackDamage, float attackSpeed) {
            material(material.durability(), material.enchantmentValue(), material.repairItems());
            // Only the sword-efficient rule, unlike Minecraft, whose swords also mine and drop
            // cobwebs fast.
            component(DataComponents.TOOL, new Tool(List.of(Tool.Rule.overrideSpeed(BlockTags.SWORD_EFFICIENT, 1.5f)), 1.0f, 2));
            return weapon(material, attackDamage, attackSpeed, 1);
        }

        /** The material's durability, enchantability and repair; the charge and reach figures of a spear are not modelled. */
        public Properties spear(ToolMaterial material, float... motion) {
            return material(material.durability(), material.enchantmentValue(), material.repairItems());
        }

        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
            material(type.getDurability(material.durability()), material.enchantmentValue(), material.repairIngredient());
            EquipmentSlotGroup slot = EquipmentSlotGroup.bySlot(type.getSlot());
            ItemAttributeModifiers.Builder modifiers = ItemAttributeModifiers.builder();
            add(modifiers, Attributes.ARMOR, "armor", material.defense().getOrDefault(type, 0), slot);
            add(modifiers, Attributes.ARMOR_TOUGHNESS, "armor_toughness", material.toughness(), slot);
            add(modifiers, Attributes.KNOCKBACK_RESISTANCE, "knockback_resistance", material.knockbackResistance(), slot);
            component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers.build());
            return component(DataComponents.EQUIPPABLE, new Equippable(type.getSlot(), material.assetId()));
        }

        private static void add(ItemAttributeModifiers.Builder modifiers, Holder<Attribute> attribute, String name, double amount,
                EquipmentSlotGroup slot) {
            // A zero amount adds no modifier and each is named after its attribute, unlike
            // Minecraft, which names all three after the armour piece and skips only a zero
            // knockback resistance.
            if (amount > 0)
                modifiers.add(attribute, new AttributeModifier(Identifier.withDefaultNamespace("armor." + name),
                        amount, AttributeModifier.Operation.ADD_VALUE), slot);
        }
    }
}
