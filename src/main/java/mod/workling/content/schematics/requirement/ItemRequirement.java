/*
 * Builds the list of item stacks that placing a block state or an entity takes, each stack marked
 * as consumed or worn down. NONE and INVALID both hold an empty list and differ only by identity.
 * isEmpty is therefore true for both, and callers must check isInvalid to tell them apart.
 */
package mod.workling.content.schematics.requirement;

import java.util.List;

import mod.workling.content.decoration.copycat.CopycatBlockEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;

import org.jetbrains.annotations.Nullable;

/**
 * The items that placing a block or an entity takes. Air takes none; a block without an item cannot be placed and
 * its requirement is invalid.
 */
public class ItemRequirement {

    /**
     * Both constants share no state besides being empty; isInvalid compares by reference, so a new
     * empty requirement is never invalid.
     */
    public static final ItemRequirement NONE = new ItemRequirement(List.of());
    public static final ItemRequirement INVALID = new ItemRequirement(List.of());

    public enum ItemUseType {
        CONSUME,
        /**
         * DAMAGE stands for one use of a tool that wears down; MaterialChecklist counts it as 1
         * whatever the stack count.
         */
        DAMAGE
    }

    public static class StackRequirement {
        public final ItemStack stack;
        public final ItemUseType usage;

        public StackRequirement(ItemStack stack, ItemUseType usage) {
            this.stack = stack;
            this.usage = usage;
        }

        /** The same item, whatever its components or damage. */
        public boolean matches(ItemStack other) {
            // Count is ignored as well, so a stack of 1 matches a requirement for 2.
            return ItemStack.isSameItem(stack, other);
        }
    }

    private final List<StackRequirement> requiredItems;

    public ItemRequirement(List<StackRequirement> requiredItems) {
        // The list is kept as passed in, not copied.
        this.requiredItems = requiredItems;
    }

    /** A double slab takes two slabs; a dressed copycat also takes the item of its material. */
    public static ItemRequirement of(BlockState state, @Nullable BlockEntity be) {
        // Air is checked first: its item is AIR, so it would otherwise be marked invalid.
        if (state.isAir())
            return NONE;
        Item item = state.getBlock().asItem();
        if (item == Items.AIR)
            return INVALID;
        // Only a state with the slab TYPE property set to DOUBLE takes 2; every other state takes
        // 1.
        int count = state.hasProperty(SlabBlock.TYPE) && state.getValue(SlabBlock.TYPE) == SlabType.DOUBLE ? 2 : 1;
        StackRequirement block = new StackRequirement(new ItemStack(item, count), ItemUseType.CONSUME);
        // A copycat with material also takes its consumed item. If that is empty, it takes one of
        // the material block's item instead.
        if (be instanceof CopycatBlockEntity copycat && copycat.hasMaterial())
            return new ItemRequirement(List.of(block, new StackRequirement(copycat.getConsumedItem().isEmpty()
                ? new ItemStack(copycat.getMaterial().getBlock()) : copycat.getConsumedItem(), ItemUseType.CONSUME)));
        return new ItemRequirement(List.of(block));
    }

    /** An entity takes the item that stands for it. */
    public static ItemRequirement of(Entity entity) {
        ItemStack item = entity.getPickResult();
        // A null or empty pick result is invalid; otherwise exactly one of the item is required,
        // whatever the pick result's count.
        return item == null || item.isEmpty() ? INVALID
            : new ItemRequirement(List.of(new StackRequirement(item.copyWithCount(1), ItemUseType.CONSUME)));
    }

    public boolean isEmpty() {
        return requiredItems.isEmpty();
    }

    public boolean isInvalid() {
        return this == INVALID;
    }

    public List<StackRequirement> getRequiredItems() {
        return requiredItems;
    }
}
