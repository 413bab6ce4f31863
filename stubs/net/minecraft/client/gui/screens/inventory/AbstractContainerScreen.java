// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen: the screen of a menu,
// its panel centred in the GUI; nothing is drawn but what the screen asks its graphics for; a click on a slot goes to
// the server's menu. Only what workling calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final int imageWidth, imageHeight;
    protected final int leftPos, topPos;
    /** The slot under the mouse, or null. */
    protected Slot hoveredSlot;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) {
        super(title);
        this.menu = menu;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        // The game centres the panel when the screen is opened and sized; here it is centred at
        // construction, from the window's GUI-scaled size.
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    public T getMenu() {
        return menu;
    }

    /** The background, then the labels in the panel's own coordinates, then the tooltip. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        hoveredSlot = menu.slots.stream().filter(slot -> isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY)).findFirst().orElse(null);
        extractBackground(graphics, mouseX, mouseY, partialTick);
        graphics.pose().pushMatrix();
        graphics.pose().translate(leftPos, topPos);
        extractLabels(graphics, mouseX, mouseY);
        graphics.pose().popMatrix();
        extractTooltip(graphics, mouseX, mouseY);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
    }

    /** The hovered item's own tooltip is not drawn here. */
    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
    }

    /**
     * A click on an active slot goes to the server's menu, as the game's container click: with shift held the slot's
     * stack moves over, else the cursor picks up or puts down.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (Slot slot : menu.slots)
            if (slot.isActive() && isHovering(slot.x, slot.y, 16, 16, event.x(), event.y())) {
                Minecraft mc = Minecraft.getInstance();
                mc.gameMode.handleInventoryMouseClick(menu.containerId, slot.index, event.buttonInfo().button(),
                        event.hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP, mc.player);
                return true;
            }
        return false;
    }

    /** Closing the screen closes the menu, here and on the server. */
    @Override
    public void onClose() {
        Minecraft.getInstance().player.closeContainer();
    }

    /** Whether the mouse is over the box at x, y of the panel. */
    protected boolean isHovering(int x, int y, int width, int height, double mouseX, double mouseY) {
        double panelX = mouseX - leftPos, panelY = mouseY - topPos;
        return panelX >= x - 1 && panelX < x + width + 1 && panelY >= y - 1 && panelY < y + height + 1;
    }
}
