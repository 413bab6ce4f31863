// Stand-in for Minecraft's net.minecraft.world.MenuProvider: what opens a menu under a title, only what workling calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {

    Component getDisplayName();
}
