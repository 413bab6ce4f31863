package mod.workling.content.logistics;

import mod.workling.Workling;
import mod.workling.content.equipment.andesiteGolem.AndesiteFenceBlock;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jetbrains.annotations.Nullable;

/**
 * Helpers for the wood tint of fence-family Workling blocks and their items.
 *
 * <p>On items the tint is stored in the {@link DataComponents#BLOCK_STATE} component; oak is the
 * default and is stored as no component at all.
 */
public final class WoodTint {
    private WoodTint() {
    }

    /** The wood property of the tinted blocks. */
    public static final EnumProperty<AndesiteFenceBlock.Wood> WOOD = AndesiteFenceBlock.WOOD;

    /** A stack of {@code item} tinted for {@code wood}. */
    public static ItemStack stack(ItemLike item, AndesiteFenceBlock.Wood wood, int count) {
        // The stack is built with the given count, and oak leaves it without a block-state
        // component.
        return withWood(new ItemStack(item, count), wood);
    }

    /**
     * Tints {@code stack} for {@code wood} in place and returns it. Oak removes the block-state
     * component entirely.
     */
    public static ItemStack withWood(ItemStack stack, AndesiteFenceBlock.Wood wood) {
        // Oak has one form, no component, which is also what of(ItemStack) reads as oak.
        if (wood == AndesiteFenceBlock.Wood.OAK) {
            stack.remove(DataComponents.BLOCK_STATE);
        } else {
            // set replaces the whole component, so any other block-state properties on the stack
            // are dropped.
            stack.set(DataComponents.BLOCK_STATE, BlockItemStateProperties.EMPTY.with(WOOD, wood));
        }
        return stack;
    }

    /**
     * Removes the block-state component from a Workling item whose only property is {@code wood=oak}.
     * Other properties and every non-oak species are left alone.
     *
     * @return whether the component was removed
     */
    public static boolean normalize(ItemStack stack) {
        BlockItemStateProperties patch = stack.get(DataComponents.BLOCK_STATE);
        // Only Workling items whose patch holds exactly one property qualify, so a patch that also
        // holds other properties is never touched.
        if (patch == null || patch.properties().size() != 1
                || !Workling.ID.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace())) {
            return false;
        }
        // A lone property other than wood yields null here and fails the comparison, leaving the
        // stack as it is.
        if (!AndesiteFenceBlock.Wood.OAK.getSerializedName().equals(
                patch.properties().get(WOOD.getName()))) {
            return false;
        }
        stack.remove(DataComponents.BLOCK_STATE);
        return true;
    }

    /** {@code state}'s wood species — {@link AndesiteFenceBlock.Wood#OAK} when it has no wood property. */
    public static AndesiteFenceBlock.Wood of(BlockState state) {
        // The hasProperty check keeps getValue from throwing on blocks without a wood property.
        return state.hasProperty(WOOD) ? state.getValue(WOOD) : AndesiteFenceBlock.Wood.OAK;
    }

    /**
     * {@code stack}'s wood species — {@link AndesiteFenceBlock.Wood#OAK} when the stack carries no
     * known wood tint.
     */
    public static AndesiteFenceBlock.Wood of(ItemStack stack) {
        BlockItemStateProperties patch = stack.get(DataComponents.BLOCK_STATE);
        if (patch != null) {
            String serialized = patch.properties().get(WOOD.getName());
            if (serialized != null) {
                // A serialized name that matches no species falls through to OAK.
                for (AndesiteFenceBlock.Wood candidate : AndesiteFenceBlock.Wood.values()) {
                    if (candidate.getSerializedName().equals(serialized)) {
                        return candidate;
                    }
                }
            }
        }
        return AndesiteFenceBlock.Wood.OAK;
    }

    /** {@code to} carrying {@code from}'s wood, when both states have it; otherwise {@code to} unchanged. */
    public static BlockState copy(@Nullable BlockState from, BlockState to) {
        // If from is null or either state lacks WOOD, to comes back unchanged, because setValue
        // would throw otherwise.
        if (from != null && from.hasProperty(WOOD) && to.hasProperty(WOOD)) {
            return to.setValue(WOOD, from.getValue(WOOD));
        }
        return to;
    }

    /** A single {@code item}, tinted to match {@code state}. */
    public static ItemStack clone(ItemLike item, BlockState state) {
        return stack(item, of(state), 1);
    }

    /**
     * Hover name of a tinted Workling block item, combining {@code base} with the species name.
     *
     * @return the replacement name, or {@code null} to keep the item's own
     */
    @Nullable
    public static Component name(Item item, ItemStack stack, Component base) {
        // Only Workling block items whose default state has WOOD are renamed. A stack with no tint
        // is named as oak.
        if (item instanceof BlockItem blockItem
                && blockItem.getBlock().defaultBlockState().hasProperty(WOOD)
                && Workling.ID.equals(BuiltInRegistries.ITEM.getKey(item).getNamespace())) {
            return Component.translatable("workling.wood_tinted", base,
                    Component.translatable("workling.wood." + of(stack).getSerializedName()));
        }
        return null;
    }
}
