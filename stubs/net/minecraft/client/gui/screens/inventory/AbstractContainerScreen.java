// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen: the screen of a menu,
// its panel centred in the GUI; nothing is drawn but what the screen asks its graphics for. Only what workling calls.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final Component title;
    protected final Font font = Minecraft.getInstance().font;
    /** The panel's top left corner in the GUI. */
    protected int leftPos, topPos;
    /** The slot under the mouse, or null; there is no mouse here. */
    protected Slot hoveredSlot;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) {
        super(window().getGuiScaledWidth(), window().getGuiScaledHeight());
        this.menu = menu;
        this.title = title;
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    private static Window window() {
        return Minecraft.getInstance().getWindow();
    }

    /** Behind the panel; the game dims the world here, which is not drawn. */
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    }

    /** The panel's texts, relative to its corner. */
    protected abstract void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY);

    /** The hovered slot's item tooltip; item tooltips are not built here. */
    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
    }
}
