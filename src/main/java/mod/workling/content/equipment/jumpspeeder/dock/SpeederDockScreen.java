/*
 * Draws the speeder dock menu on top of the shared container screen. The background pastes two
 * pieces of one 512x256 texture per row so a horizontal band is left out, then adds a frame behind
 * each crafting slot, a hand-drawn arrow, a dark box over the fluid slot and a half-size icon on
 * it. Labels draw the title and a shadowed grid caption, and the tooltip step names the fluid slot
 * while it is empty. Every position comes from the menu's constants plus leftPos and topPos.
 */
package mod.workling.content.equipment.jumpspeeder.dock;

import java.util.List;
import java.util.Optional;

import mod.workling.Workling;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.joml.Matrix3x2fStack;

/**
 * Screen for the speeder dock: its crafting grid, arrow and result box on the panel.
 */
public class SpeederDockScreen extends AbstractContainerScreen<SpeederDockMenu> {

    private static final Identifier FRAME = Workling.asResource("textures/gui/golem_chest/workers.png");

    /**
     * Full texture size, which the blit calls need to turn pixel coordinates into texture
     * coordinates.
     */
    private static final int TEX_W = 512;
    private static final int TEX_H = 256;
    // Bare slot cell in the texture.
    private static final int CELL_U = 310;
    private static final int CELL_V = 192;
    // Icon drawn over the result box.
    private static final int LOCK_U = 340;
    private static final int LOCK_V = 120;
    private static final int TITLE_H = 26;
    private static final int PANEL_U = 12;
    private static final int TEXT = 0xFFEDD8BB;
    private static final int TEXT_SHADOW = 0xFF3E2812;
    private static final int TITLE = 0xFF4A2D31;
    private static final int ARROW = 0xFFEDD8BB;

    public SpeederDockScreen(SpeederDockMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, SpeederDockMenu.WIDTH, 204);
    }

    private void blit(GuiGraphicsExtractor g, int x, int y, int u, int v, int w, int h) {
        // Shifts x and y by the screen origin so callers pass panel-relative positions.
        g.blit(RenderPipelines.GUI_TEXTURED, FRAME, leftPos + x, topPos + y, u, v, w, h, TEX_W, TEX_H);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(g, mouseX, mouseY, partialTick);
        int cut = SpeederDockMenu.CUT;
        int w = 110 + 176;
        int h = 204;

        // Panel is drawn from the texture with a horizontal section cut out.
        blit(g, 0, 0, 0, 0, 110, TITLE_H);
        // Resumes the texture at u = 110 + cut, so texture columns 110 to 110 + cut are skipped,
        // and the piece width is 286 - 110 - cut = 176 - cut.
        blit(g, 110, 0, 110 + cut, 0, w - 110 - cut, TITLE_H);
        // Body rows follow the same split, keeping a 12 pixel left border intact and skipping cut
        // columns after it.
        blit(g, 0, TITLE_H, 0, TITLE_H, PANEL_U, h - TITLE_H);
        blit(g, PANEL_U, TITLE_H, PANEL_U + cut, TITLE_H, w - PANEL_U - cut, h - TITLE_H);

        // Cell frames behind slots 0-16.
        for (int i = 0; i <= SpeederDockMenu.FLUID_SLOT; i++) {
            Slot slot = menu.slots.get(i);
            // Slots are 16 pixels, so an 18 pixel frame placed one pixel up and left gives each
            // slot a one pixel border.
            blit(g, slot.x - 1, slot.y - 1, CELL_U, CELL_V, 18, 18);
        }

        // Crafting arrow + result box.
        int ax = leftPos + 18 + 90 + 8;
        // The arrow starts at x 116 and y 62 from the panel origin, right of the grid.
        int ay = topPos + 55 + 7;
        g.fill(ax, ay, ax + 22, ay + 2, ARROW);
        for (int i = 0; i < 4; i++) {
            // Column i spans ay - 3 + i to ay + 5 - i, giving heights 8, 6, 4 and 2 for the four
            // columns, which narrow into a point centred on the two pixel shaft.
            g.fill(ax + 22 + i, ay - 3 + i, ax + 23 + i, ay + 5 - i, ARROW);
        }
        int fx = leftPos + SpeederDockMenu.FLUID_X;
        int fy = topPos + SpeederDockMenu.FLUID_Y;
        // A translucent dark fill marks the result box at the fluid slot position.
        g.fill(fx, fy, fx + 16, fy + 16, 0xA0101010);

        // Icon over the box, drawn at half size.
        Matrix3x2fStack pose = g.pose();
        // Pushing and popping the pose keeps the translate and half scale from affecting anything
        // drawn later.
        pose.pushMatrix();
        pose.translate(fx + 4, fy + 4);
        pose.scale(0.5f, 0.5f);
        // The 15 by 16 icon region shrinks to about 8 by 8 pixels, and with the 4 pixel offset it
        // sits inside the 16 pixel box.
        g.blit(RenderPipelines.GUI_TEXTURED, FRAME, 0, 0, (float) LOCK_U, (float) LOCK_V, 15, 16, TEX_W, TEX_H);
        pose.popMatrix();
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        g.text(font, title, 24, 16, TITLE, false);

        Component label = Component.translatable("workling.speeder_dock.menu.grid");
        // The caption is drawn twice, first dark one pixel down and right, then light on top,
        // which gives a hand-made shadow.
        g.text(font, label, 18, 35, TEXT_SHADOW, false);
        g.text(font, label, 17, 34, TEXT, false);
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        // The normal tooltip runs first, so a filled fluid slot still shows its item's tooltip and
        // the extra label only appears when the slot is empty.
        super.extractTooltip(g, mouseX, mouseY);
        // Label slot 16 while it is empty.
        if (hoveredSlot != null && hoveredSlot.index == SpeederDockMenu.FLUID_SLOT && !hoveredSlot.hasItem()) {
            g.setTooltipForNextFrame(font, List.of(Component.translatable("workling.speeder_dock.menu.fluid")),
                    Optional.empty(), mouseX, mouseY);
        }
    }
}
