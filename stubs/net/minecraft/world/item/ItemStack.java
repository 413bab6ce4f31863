// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: an item, a count and its changed components,
// only what workling calls. No item here leaves a crafting remainder.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Repairable;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);
    /**
     * The item's id and count and the changed components that have a codec; an empty compound for the empty stack.
     */
    public static final Codec<ItemStack> OPTIONAL_CODEC = Codec.of(ItemStack::save, ItemStack::parse);
    /** Their number, then each stack as it is saved: its item, count and changed components that have a codec. */
    public static final StreamCodec<RegistryFriendlyByteBuf, List<ItemStack>> LIST_STREAM_CODEC = StreamCodec.of((buffer, stacks) -> {
        buffer.writeVarInt(stacks.size());
        for (ItemStack stack : stacks)
            ByteBufCodecs.COMPOUND_TAG.encode(buffer, (CompoundTag) save(stack));
    }, buffer -> {
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = buffer.readVarInt(); i > 0; i--)
            stacks.add(parse(ByteBufCodecs.COMPOUND_TAG.decode(buffer)));
        return stacks;
    });

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> patch = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    /** The components set on this stack, apart from its item's own. */
    public Map<DataComponentType<?>, Object> getComponentsPatch() {
        return Collections.unmodifiableMap(patch);
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    /** Air for an empty stack, one of count 0 too. */
    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return !isEmpty() && item == other;
    }

    public boolean is(TagKey<Item> tag) {
        return !isEmpty() && BuiltInRegistries.ITEM.wrapAsHolder(item).is(tag);
    }

    public InteractionResult useOn(UseOnContext context) {
        return item.useOn(context);
    }

    /** The player uses the stack from the hand, not on a block. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return item.use(level, player, hand);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        return item.finishUsingItem(this, level, entity);
    }

    public Rarity getRarity() {
        // An enchanted stack keeps its rarity here; Minecraft raises it, common and uncommon to
        // rare and rare to epic.
        return getOrDefault(DataComponents.RARITY, Rarity.COMMON);
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void shrink(int amount) {
        count -= amount;
    }



    /** What stays in a crafting grid for the stack; no item here leaves anything behind. */
    public ItemStackTemplate getCraftingRemainder() {
        return null;
    }

    /** The stack was crafted; no item here reacts, and no statistics are kept. */
    public void onCraftedBy(Player player, int amount) {
    }

    public void grow(int amount) {
        count += amount;
    }

    /** Takes up to the amount off this stack. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    /** Used up by the entity, unless it has endless materials. */
    public void consume(int amount, LivingEntity entity) {
        if (entity == null || !entity.hasInfiniteMaterials())
            shrink(amount);
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty())
            return EMPTY;
        ItemStack copy = copy();
        copy.count = count;
        return copy;
    }

    /** The same count of the same item with the same components; two empty stacks match. */
    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && (a.isEmpty() || isSameItemSameComponents(a, b));
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.patch.equals(b.patch);
    }

    public static int hashItemAndComponents(ItemStack stack) {
        return stack.isEmpty() ? 0 : Objects.hash(stack.item, stack.patch);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        if (isEmpty())
            return null;
        return (T) (patch.containsKey(type) ? patch.get(type) : item.components().get(type));
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value == null ? fallback : value;
    }

    public boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    public <T> void set(DataComponentType<T> type, T value) {
        // Stored even when equal to the item's default, unlike Minecraft, which drops it from the
        // patch; here such a stack fails to match one without it.
        patch.put(type, value);
    }

    /** Takes the stack's own value off; the item's default, if any, shows again. */
    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        // Minecraft instead marks the removal in the patch when the item has a default, hiding
        // that default too.
        return (T) patch.remove(type);
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    /** How fast the item mines the block: its tool's speed for it, else 1. */
    public float getDestroySpeed(BlockState state) {
        Tool tool = get(DataComponents.TOOL);
        return tool == null ? 1 : tool.getMiningSpeed(state);
    }

    /** Whether the block drops its loot when this item mines it. */
    public boolean isCorrectToolForDrops(BlockState state) {
        Tool tool = get(DataComponents.TOOL);
        return tool != null && tool.isCorrectForDrops(state);
    }

    /** Whether the other stack repairs this one: it is in the tag this item names. */
    public boolean isValidRepairItem(ItemStack repair) {
        Repairable repairable = get(DataComponents.REPAIRABLE);
        return repairable != null && repair.is(repairable.items());
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    public int getDamageValue() {
        return Math.clamp(getOrDefault(DataComponents.DAMAGE, 0), 0, getMaxDamage());
    }

    /**
     * Only negatives are raised to zero; Minecraft also caps the stored damage at the maximum.
     */
    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, damage));
    }

    /**
     * Wears the stack by the amount, unless the entity has endless materials; worn out, it breaks (is used up). A stack
     * without durability does not wear.
     */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // No Unbreaking enchantment or unbreakable component lessens the wear here, and breaking
        // plays no sound or particles, unlike Minecraft.
        if (getMaxDamage() <= 0 || entity.hasInfiniteMaterials())
            return;
        setDamageValue(getDamageValue() + amount);
        if (getDamageValue() >= getMaxDamage())
            shrink(1);
    }

    /** The player mined the block with this stack: a tool wears by its damage a block. */
    public void mineBlock(Level level, BlockState state, BlockPos pos, Player player) {
        Tool tool = get(DataComponents.TOOL);
        // Wears even on blocks that break instantly, unlike Minecraft, which skips wear where the
        // block's destroy speed is zero.
        if (tool != null && tool.damagePerBlock() > 0)
            hurtAndBreak(tool.damagePerBlock(), player, EquipmentSlot.MAINHAND);
    }

    /** The name given the stack, else its item's. */
    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : item.getName(this);
    }

    /** The same item, count and components; the empty stack for an empty one. */
    public ItemStack copy() {
        if (isEmpty())
            return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.patch.putAll(patch);
        return copy;
    }

    private static Tag save(ItemStack stack) {
        CompoundTag tag = new CompoundTag();
        if (stack.isEmpty())
            return tag;
        tag.putString("id", BuiltInRegistries.ITEM.getKey(stack.item).toString());
        tag.putInt("count", stack.count);
        CompoundTag components = new CompoundTag();
        stack.patch.forEach((type, value) -> {
            Identifier id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
            if (id != null && type.codec() != null)
                components.put(id.toString(), encode(type, value));
        });
        if (!components.isEmpty())
            tag.put("components", components);
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static <T> Tag encode(DataComponentType<T> type, Object value) {
        return type.codec().encode((T) value);
    }

    private static ItemStack parse(Tag tag) {
        CompoundTag compound = (CompoundTag) tag;
        Item item = compound.getString("id").map(id -> BuiltInRegistries.ITEM.getValue(Identifier.parse(id))).orElse(null);
        if (item == null)
            return EMPTY;
        ItemStack stack = new ItemStack(item, compound.getIntOr("count", 1));
        CompoundTag components = compound.getCompoundOrEmpty("components");
        for (String id : components.keySet()) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(id));
            if (type != null && type.codec() != null)
                stack.patch.put(type, type.codec().decode(components.get(id)));
        }
        return stack;
    }

    @Override
    public String toString() {
        return getCount() + " " + item;
    }
}
