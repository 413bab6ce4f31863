package mod.workling.content.equipment.backpack;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.util.Prediction;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * The gear a player wears, in numbered slots: slot 0 holds an accessory worn on the head, slot 1 the worn backpack,
 * the slots from 2 on hold what the backpack stores, up to its capacity, and slots 24 and 25 a jetpack's engine and
 * tank.
 */
public final class PlayerGear {

    public static final int SIZE = 26;

    private static final Map<Player, SimpleContainer> GEAR = Collections.synchronizedMap(new WeakHashMap<>());

    private PlayerGear() {}

    public static Container container(Player player) {
        return gear(player);
    }

    /** The gear slots as a list. */
    public static List<ItemStack> of(Player player) {
        return gear(player).getItems();
    }

    private static SimpleContainer gear(Player player) {
        return GEAR.computeIfAbsent(player, p -> new SimpleContainer(SIZE));
    }

    /** What is worn on the back, or an empty stack. */
    public static ItemStack back(Player player) {
        return gear(player).getItem(1);
    }

    /** What is worn on the head, or an empty stack. */
    public static ItemStack headAccessory(Player player) {
        return gear(player).getItem(0);
    }

    /** The worn backpack, or null. */
    @Nullable
    public static PlayerBackpackItem backpack(Player player) {
        return gear(player).getItem(1).getItem() instanceof PlayerBackpackItem backpack ? backpack : null;
    }

    /** How many storage slots the worn backpack has; 0 without one. */
    public static int capacity(Player player) {
        PlayerBackpackItem backpack = backpack(player);
        return backpack == null ? 0 : backpack.capacity();
    }

    /** Marks the gear changed. */
    public static void changed(Player player) {
        gear(player).setChanged();
    }

    /**
     * Gives the player the stack: it tops up stacks of the same item in the worn backpack first, then goes into the
     * inventory; what finds no room drops at the player's feet.
     */
    public static void give(Player player, ItemStack stack) {
        Container gear = gear(player);
        for (int slot = 2; slot < 2 + capacity(player) && !stack.isEmpty(); slot++) {
            ItemStack kept = gear.getItem(slot);
            if (ItemStack.isSameItemSameComponents(kept, stack)) {
                int moved = Math.min(stack.getCount(), kept.getMaxStackSize() - kept.getCount());
                kept.grow(moved);
                stack.shrink(moved);
            }
        }
        changed(player);
        if (!player.getInventory().add(stack))
            player.drop(stack, false, Prediction.SERVER_ONLY);
    }
}
