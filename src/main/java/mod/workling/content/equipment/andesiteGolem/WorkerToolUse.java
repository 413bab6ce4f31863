/*
 * Decides whether a stack is the tool a job asks for, and wears such a tool by one point of
 * damage. The test compares the item's registry id, as a string, with the id the job gives.
 * `usable` is the check the other two methods share. `use` scans the chest's tool container for
 * the first usable slot and hands it to `useIn`. The boolean that `useIn` returns tells a caller
 * whether that slot now needs a new tool.
 */
package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/**
 * The rules of a worker's tool: which stack serves, and how using it wears it.
 */
public final class WorkerToolUse {

    private WorkerToolUse() {}

    /** The item with this id, not yet worn out. */
    public static boolean usable(ItemStack stack, String itemId) {
        // A stack that cannot take damage (max damage 0) always passes; a damageable one passes
        // while its damage is below its max, e.g. 249 of 250.
        return !stack.isEmpty() && itemId.equals(String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())))
            && (stack.getMaxDamage() == 0 || stack.getDamageValue() < stack.getMaxDamage());
    }

    /**
     * Wears the tool in the slot by one use; a tool worn out breaks. True when the slot needs a new tool: it broke,
     * or held none that serves.
     */
    public static boolean useIn(SimpleContainer tools, int slot, String itemId) {
        ItemStack stack = tools.getItem(slot);
        if (!usable(stack, itemId))
            return true;
        // A tool with no durability returns before any damage is written, so its slot never
        // empties.
        if (stack.getMaxDamage() == 0)
            return false;
        stack.setDamageValue(stack.getDamageValue() + 1);
        tools.setChanged();
        // With a max of 250, damage 249 becomes 250, which is not below 250, so the slot is
        // cleared and true returned.
        if (stack.getDamageValue() < stack.getMaxDamage())
            return false;
        tools.setItem(slot, ItemStack.EMPTY);
        return true;
    }

    /** Wears the first usable tool of the chest by one use; a tool worn out breaks. */
    public static void use(AndesiteGolemChestBlockEntity chest, String itemId) {
        for (int i = 0; i < chest.getTool().getContainerSize(); i++)
            if (usable(chest.getTool().getItem(i), itemId)) {
                // Only the first usable slot is worn, and what `useIn` returns is not passed on;
                // with no usable slot nothing changes.
                useIn(chest.getTool(), i, itemId);
                return;
            }
    }
}
