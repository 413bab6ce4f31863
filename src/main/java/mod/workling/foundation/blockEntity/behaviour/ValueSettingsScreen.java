/*
 * ValueSettingsInputHandler opens this screen with a board. left and top are fixed once in the
 * constructor and anchor all drawing and hit math, and pick maps a mouse point to a row and value
 * for both the hover text and clicks.
 */
package mod.workling.foundation.blockEntity.behaviour;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * A value box's board: under its title, one bar a row, the row's label at its left and the values 0 to the board's
 * maximum in cells side by side, the one under the mouse read as the board's formatter gives it. A click on a cell
 * picks that value on that row, which goes to the server as a {@link ValueSettingsPacket}, and closes the board.
 */
public class ValueSettingsScreen extends Screen {

    private static final int CELL = 8, ROW = 16, LABEL = 60, TEXT = 0xFFFFFFFF;

    private final BlockPos pos;
    private final ValueSettingsBoard board;
    private final int left, top;

    public ValueSettingsScreen(BlockPos pos, ValueSettingsBoard board) {
        super(board.title());
        this.pos = pos;
        this.board = board;
        // Centres the labels plus the cells across the width; with maxValue 10 there are 11 cells
        // of 8, so left = (width - 148) / 2 + 60, the start of the first cell.
        left = (width - LABEL - (board.maxValue() + 1) * CELL) / 2 + LABEL;
        top = (height - board.rows().size() * ROW) / 2;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.text(font, title, left - LABEL, top - ROW, TEXT, true);
        for (int row = 0; row < board.rows().size(); row++) {
            int y = top + row * ROW;
            g.text(font, board.rows().get(row), left - LABEL, y + 4, TEXT, true);
            // ROW - 2 leaves a 2-pixel gap between bars; the fill is translucent black.
            g.fill(left, y, left + (board.maxValue() + 1) * CELL, y + ROW - 2, 0x80000000);
        }
        ValueSettingsBehaviour.ValueSettings hovered = pick(mouseX, mouseY);
        // The hovered reading sits just below the last bar, starting at the hovered cell's x.
        if (hovered != null)
            g.text(font, board.formatter().format(hovered), left + hovered.value() * CELL,
                top + board.rows().size() * ROW, TEXT, true);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        ValueSettingsBehaviour.ValueSettings picked = pick(event.x(), event.y());
        // Returning false leaves a click off the bars to other handling.
        if (picked == null)
            return false;
        PacketDistributor.sendToServer(new ValueSettingsPacket(pos, picked.row(), picked.value()));
        Minecraft.getInstance().gui.setScreen(null);
        return true;
    }

    /** The row and value of the cell at the point, or null off the bars. */
    private ValueSettingsBehaviour.ValueSettings pick(double x, double y) {
        // Floor rather than a cast keeps points just above or left of the board out: y = top - 3
        // gives -3/16, which floors to -1 and is rejected, where a cast would give row 0.
        int row = (int) Math.floor((y - top) / ROW), value = (int) Math.floor((x - left) / CELL);
        return row < 0 || row >= board.rows().size() || value < 0 || value > board.maxValue() ? null
            : new ValueSettingsBehaviour.ValueSettings(row, value);
    }
}
