/*
 * Draws the gear menu as a flat grey panel with the title. An 18 by 18 slot frame from the shared
 * texture sheet is drawn behind each slot the menu reports active, so hidden cells and jetpack
 * slots leave no frame.
 */
package mod.workling.content.equipment.backpack;

import mod.workling.Workling;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/** Screen for the player's gear: a plain panel with a cell behind each slot that is there. */
public class PlayerGearScreen extends AbstractContainerScreen<PlayerGearMenu> {

    /** The slot cell sits at (310, 192) on the mod's shared 512 by 256 panel sheet. */
    private static final Identifier FRAME = Workling.asResource("textures/gui/golem_chest/workers.png");
    /**
     * ARGB colours, fully opaque.
     */
    private static final int PANEL = 0xFFC6C6C6;
    private static final int TITLE = 0xFF404040;

    public PlayerGearScreen(PlayerGearMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, PlayerGearMenu.WIDTH, PlayerGearMenu.HEIGHT);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(g, mouseX, mouseY, partialTick);
        // Filled after the superclass draws its background, so the panel covers the whole menu
        // area.
        g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, PANEL);
        for (Slot slot : menu.slots)
            if (slot.isActive())
                g.blit(RenderPipelines.GUI_TEXTURED, FRAME, leftPos + slot.x - 1, topPos + slot.y - 1, 310, 192, 18, 18,
                        512, 256);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        // The title is drawn at (8, 6) in menu coordinates, without a shadow.
        g.text(font, title, 8, 6, TITLE, false);
    }
}
