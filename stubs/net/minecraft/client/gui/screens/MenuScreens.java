// Stand-in for Minecraft's net.minecraft.client.gui.screens.MenuScreens: the screen made for each menu type, and the
// client's opening of a menu the server opened; only what workling's registration and the host's connection need.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    private MenuScreens() {}

    /** Builds the screen that shows the client's copy of a menu. */
    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }

    public static <T extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends T> type,
            ScreenConstructor<T, U> constructor) {
        if (SCREENS.putIfAbsent(type, constructor) != null)
            throw new IllegalStateException("Duplicate screen for " + type);
    }

    /**
     * The client's copy of a menu the server opened, built from the data the server sent with it, and its screen; a
     * menu type without a screen opens nothing.
     */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft mc, int containerId,
            Component title, RegistryFriendlyByteBuf data) {
        ScreenConstructor<T, ?> constructor = (ScreenConstructor<T, ?>) SCREENS.get(type);
        // A menu type without a screen is passed over silently here; the game logs a warning for
        // it.
        if (constructor == null)
            return;
        T menu = type.create(containerId, mc.player.getInventory(), data);
        mc.player.containerMenu = menu;
        mc.gui.setScreen(constructor.create(menu, mc.player.getInventory(), title));
    }
}
