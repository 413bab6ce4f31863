// Stand-in for NeoForge's net.neoforged.neoforge.network.IContainerFactory: builds a client's menu from the data the
// server sent, only what workling calls.
package net.neoforged.neoforge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * NeoForge's interface also extends MenuType.MenuSupplier; this stub does not.
 */
@FunctionalInterface
public interface IContainerFactory<T extends AbstractContainerMenu> {

    T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf data);
}
