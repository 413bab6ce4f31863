/*
 * Marks handed-over boxes by appending a fixed suffix to their address and recognises that suffix
 * later; the chest's personal container serves as the store for returned boxes.
 */
package mod.workling.content.equipment.deliveryGolem;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.logistics.box.PackageItem;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/**
 * What a delivery golem does to the boxes it hands over, and where it keeps the boxes that came back.
 */
public final class DeliveryPackages {

    /** What the address of a box that reached it ends with, so that no golem sends it again. */
    static final String DELIVERED_MARK = " [delivered]";

    private DeliveryPackages() {}

    public static void markDelivered(ItemStack box) {
        // The mark is appended rather than set, so marking a box twice leaves the suffix twice;
        // isDelivered only checks the end.
        PackageItem.addAddress(box, PackageItem.getAddress(box) + DELIVERED_MARK);
    }

    public static boolean isDelivered(String address) {
        // The match is case-sensitive and exact, including the leading space and the brackets.
        return address.endsWith(DELIVERED_MARK);
    }

    /**
     * The chest's package store, its personal slots: the boxes its golem brought back, kept apart from the boxes
     * waiting to go out.
     */
    public static SimpleContainer packages(AndesiteGolemChestBlockEntity chest) {
        return chest.getPersonal();
    }
}
