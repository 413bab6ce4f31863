package mod.workling.content.equipment.deliveryGolem;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

/**
 * What a delivery golem does to the boxes it hands over.
 */
public final class DeliveryPackages {

    /** Set on a box that has reached its address. */
    public static final DataComponentType<Boolean> DELIVERED = new DataComponentType<>("workling:delivered");

    private DeliveryPackages() {}

    public static void markDelivered(ItemStack box) {
        box.set(DELIVERED, true);
    }
}
