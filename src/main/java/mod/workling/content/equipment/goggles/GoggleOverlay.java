/*
 * Draws a client HUD layer each frame. When the player wears goggles and the crosshair is on a
 * block, it gathers text lines from that block's entity, or from BeehiveGoggles for an artificial
 * hive, and draws them over a filled box. wearsGoggles is public and checks both the helmet slot
 * and the gear's head accessory.
 */
package mod.workling.content.equipment.goggles;

import java.util.ArrayList;
import java.util.List;

import mod.workling.AllItems;
import mod.workling.api.equipment.goggles.IHaveGoggleInformation;
import mod.workling.content.equipment.backpack.PlayerGear;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.client.gui.GuiLayer;

/**
 * What the goggles show: while they are worn, the lines of the block under the crosshair, in a box beside it.
 */
public final class GoggleOverlay {

    private GoggleOverlay() {}

    public static final GuiLayer OVERLAY = GoggleOverlay::render;

    /** The box's distance right of the screen's centre. */
    private static final int OFFSET = 20;
    /**
     * The pixel height of one text line, used both to stack the lines and to size the box.
     */
    private static final int LINE = 10;
    private static final int BACKGROUND = 0xC0100010;
    private static final int TEXT = 0xFFFFFFFF;

    /** Goggles count as worn on the head or in the head accessory gear slot. */
    public static boolean wearsGoggles(Player player) {
        return AllItems.GOGGLES.isIn(player.getItemBySlot(EquipmentSlot.HEAD))
                || AllItems.GOGGLES.isIn(PlayerGear.headAccessory(player));
    }

    private static void render(GuiGraphicsExtractor g, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        // Nothing is drawn while the HUD is hidden, a screen is open, the crosshair is not on a
        // block, or no goggles are worn.
        if (player == null || mc.level == null || mc.gui.hud.isHidden() || mc.gui.screen() != null
                || !(mc.hitResult instanceof BlockHitResult hit) || !wearsGoggles(player))
            return;
        BlockPos pos = hit.getBlockPos();
        BlockState state = mc.level.getBlockState(pos);
        List<Component> lines = new ArrayList<>();
        // A block entity with the goggle interface takes precedence, and hive lines are only
        // gathered when it lacks one. Whether shift is held is passed through as
        // addToGoggleTooltip's flag.
        if (mc.level.getBlockEntity(pos) instanceof IHaveGoggleInformation info)
            info.addToGoggleTooltip(lines, player.isShiftKeyDown());
        else if (BeehiveGoggles.isArtificialHive(state))
            BeehiveGoggles.addLines(mc.level, pos, state, lines);
        // An empty list means neither source added anything, so no box is drawn.
        if (lines.isEmpty())
            return;

        int width = 0;
        for (Component line : lines)
            width = Math.max(width, mc.font.width(line));
        int x = g.guiWidth() / 2 + OFFSET;
        // Centres the block of text vertically: three lines are 30 pixels tall, so the first
        // starts 15 pixels above the middle.
        int y = g.guiHeight() / 2 - lines.size() * LINE / 2;
        // The box pads 3 pixels on the left, top and right, and 1 pixel under the last line, whose
        // top is LINE pixels above the box's bottom edge minus that pad.
        g.fill(x - 3, y - 3, x + width + 3, y + lines.size() * LINE + 1, BACKGROUND);
        for (Component line : lines) {
            g.text(mc.font, line, x, y, TEXT, true);
            y += LINE;
        }
    }
}
