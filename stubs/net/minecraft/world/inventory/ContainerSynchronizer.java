// Stand-in for Minecraft's net.minecraft.world.inventory.ContainerSynchronizer: where a server's menu sends its
// changes, to its player's client; only what the host's connection needs.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public interface ContainerSynchronizer {
    void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack);

    void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack);
}
