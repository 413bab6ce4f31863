// Stand-in for Minecraft's net.minecraft.world.inventory.MenuType: a kind of menu, holding how a client would build its
// copy; only what workling calls.
package net.minecraft.world.inventory;

import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    private final IContainerFactory<T> factory;

    public MenuType(IContainerFactory<T> factory) {
        this.factory = factory;
    }
}
