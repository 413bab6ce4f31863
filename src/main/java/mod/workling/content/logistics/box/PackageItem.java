/*
 * Builds and reads package stacks. containing makes a box of the first listed style and stores the
 * given stacks as its container contents. The address lives in a data component of its own,
 * written by addAddress and read by getAddress.
 */
package mod.workling.content.logistics.box;

import java.util.List;

import mod.workling.AllDataComponents;
import mod.workling.Workling;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * A package, one per package style. It holds its contents and the address it goes to.
 */
public class PackageItem extends Item {

    public PackageItem(Properties properties) {
        super(properties);
    }

    /** A package of the first style holding copies of the stacks. */
    public static ItemStack containing(List<ItemStack> items) {
        // The item is looked up by the style's id in the mod's namespace, so cardboard gives
        // cardboard_package. STYLES must not be empty.
        ItemStack box = new ItemStack(BuiltInRegistries.ITEM.getValue(Workling.asResource(PackageStyles.STYLES.get(0).itemId())));
        // The contents go into the game's container component, which is where a copy of each given
        // stack is kept.
        box.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(items));
        return box;
    }

    public static boolean isPackage(ItemStack stack) {
        // Any PackageItem counts, whatever its style.
        return stack.getItem() instanceof PackageItem;
    }

    public static void addAddress(ItemStack box, String address) {
        box.set(AllDataComponents.PACKAGE_ADDRESS, address);
    }

    /** The address, or an empty one where none was written. */
    public static String getAddress(ItemStack box) {
        // Never null: an unaddressed box gives the empty string, which callers can test for.
        return box.getOrDefault(AllDataComponents.PACKAGE_ADDRESS, "");
    }
}
