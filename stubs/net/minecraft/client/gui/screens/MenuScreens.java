// Stand-in for Minecraft's net.minecraft.client.gui.screens.MenuScreens: which screen shows a menu; only what workling
// calls.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class MenuScreens {

    private MenuScreens() {}

    /** Builds the screen that shows the client's copy of a menu. */
    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }
}
