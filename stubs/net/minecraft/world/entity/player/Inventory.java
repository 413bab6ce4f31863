// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory: the player's 36 slots outside the armour,
// only what workling calls.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final SimpleContainer items = new SimpleContainer(36);

    /** The given stack shrinks by what went in; true where all of it went in. */
    public boolean add(ItemStack stack) {
        stack.setCount(items.addItem(stack).getCount());
        return stack.isEmpty();
    }

    public List<ItemStack> getNonEquipmentItems() {
        return IntStream.range(0, items.getContainerSize()).mapToObj(items::getItem).toList();
    }
}
