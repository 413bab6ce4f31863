/*
 * Draws a golem chest menu as a flat panel, with an 18-pixel slot cell under every menu slot; its
 * height comes from the menu's inventoryY. When the client knows a builder chest's project, the
 * screen also draws eight control boxes and labels from that client-side BuilderProject. A click
 * on a box becomes a Control packet to the server, and a scroll is also applied to the local menu
 * so the material rows change at once.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.List;

import mod.workling.Workling;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * A golem chest's screen: its slots on the workers panel, and for a builder chest the build's status and progress,
 * as the client was sent them, beside the builder's controls, which go to the server.
 */
public class GolemChestScreen extends AbstractContainerScreen<GolemChestMenu> {

    private static final Identifier FRAME = Workling.asResource("textures/gui/golem_chest/workers.png");
    /**
     * Size of the whole texture sheet, passed to blit so it can work out the cell's texture
     * coordinates.
     */
    private static final int TEX_W = 512, TEX_H = 256;
    /** Bare slot cell in the texture. */
    private static final int CELL_U = 310, CELL_V = 192;
    /**
     * ARGB colours, all fully opaque.
     */
    private static final int PANEL = 0xFFC6B8A4, BUTTON = 0xFF8B7B66, TEXT = 0xFF3E2812;
    public static final int WIDTH = 200, BUTTON_X = 180;

    /** A control's box on the panel, 16 pixels square; a scroll moves by its step. */
    record Button(GolemChestMenu.Control.Kind kind, int x, int y, int step) {}

    /**
     * The six controls stack 18 pixels apart. The two scroll boxes follow after a small gap: step
     * -1 shows the rows above, +1 the rows below.
     */
    static final List<Button> BUTTONS = List.of(
        new Button(GolemChestMenu.Control.Kind.PLAY, BUTTON_X, 18, 0),
        new Button(GolemChestMenu.Control.Kind.PAUSE, BUTTON_X, 36, 0),
        new Button(GolemChestMenu.Control.Kind.STOP, BUTTON_X, 54, 0),
        new Button(GolemChestMenu.Control.Kind.MODE, BUTTON_X, 72, 0),
        new Button(GolemChestMenu.Control.Kind.SKIP_MISSING, BUTTON_X, 90, 0),
        new Button(GolemChestMenu.Control.Kind.REPLACE_BLOCK_ENTITIES, BUTTON_X, 108, 0),
        new Button(GolemChestMenu.Control.Kind.SCROLL, BUTTON_X, 130, -1),
        new Button(GolemChestMenu.Control.Kind.SCROLL, BUTTON_X, 148, 1));

    public GolemChestScreen(GolemChestMenu menu, Inventory inventory, Component title) {
        // The height depends on the menu's layout, so builder and plain chests get panels of
        // different heights.
        super(menu, inventory, title, WIDTH, height(menu));
    }

    /** The panel reaches down past the player's hotbar. */
    static int height(GolemChestMenu menu) {
        // The player's slots take three rows, a gap and the hotbar row, which ends at inventoryY +
        // 4 * ROW + GAP; one more GAP is left as a bottom margin.
        return menu.inventoryY + 4 * GolemChestMenu.ROW + 2 * GolemChestMenu.GAP;
    }

    /** The build of the client's copy of the chest, while the client knows it. */
    private @Nullable BuilderProject project() {
        return menu.builder && menu.chest != null ? menu.chest.builder() : null;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(g, mouseX, mouseY, partialTick);
        g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, PANEL);
        for (Slot slot : menu.slots)
            g.blit(RenderPipelines.GUI_TEXTURED, FRAME, leftPos + slot.x - 1, topPos + slot.y - 1, CELL_U, CELL_V, 18, 18,
                TEX_W, TEX_H);
        // The boxes are drawn under the same condition as mouseClicked checks, so a box is only
        // shown where a click would work.
        if (project() != null)
            for (Button button : BUTTONS)
                g.fill(leftPos + button.x(), topPos + button.y(), leftPos + button.x() + 16, topPos + button.y() + 16, BUTTON);
    }

    /** The title; for a builder its status, its progress, the replace mode and the two toggles. */
    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        g.text(font, title, GolemChestMenu.LEFT, 6, TEXT, false);
        BuilderProject project = project();
        if (project == null)
            return;
        // Status and progress sit just above the player's inventory: y is 12 pixels above it, and
        // the text is drawn 10 pixels above y.
        int y = menu.inventoryY - 3 * GolemChestMenu.GAP;
        g.text(font, Component.translatable("workling." + project.statusKey()), GolemChestMenu.LEFT, y - 10, TEXT, false);
        // A progress of 0.456 shows as 46.
        g.text(font, Component.translatable("workling.golem_chest.builder.progress", Math.round(project.progress() * 100)),
            GolemChestMenu.LEFT + 100, y - 10, TEXT, false);
        // The labels sit 60 pixels left of the buttons, 4 pixels below the top of the MODE,
        // SKIP_MISSING and REPLACE_BLOCK_ENTITIES boxes.
        g.text(font, Component.translatable("workling.golem_chest.builder.mode." + project.replaceMode), BUTTON_X - 60, 76,
            TEXT, false);
        if (project.skipMissing)
            g.text(font, Component.translatable("workling.golem_chest.builder.skip_missing"), BUTTON_X - 60, 94, TEXT, false);
        if (project.replaceBlockEntities)
            g.text(font, Component.translatable("workling.golem_chest.builder.replace_block_entities"), BUTTON_X - 60, 112,
                TEXT, false);
    }

    /** A press on one of the builder's controls sends it to the server; a scroll also shows the rows here. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        BuilderProject project = project();
        if (project != null)
            for (Button button : BUTTONS)
                if (isHovering(button.x(), button.y(), 16, 16, event.x(), event.y())) {
                    int value = switch (button.kind()) {
                        // The next mode is worked out from the client's copy and cycles through
                        // four values: 3 wraps to 0.
                        case MODE -> (project.replaceMode + 1) % 4;
                        // The row may fall outside the range, for example 0 - 1 = -1; scrollTo
                        // clamps it here and again on the server.
                        case SCROLL -> menu.scroll() + button.step();
                        default -> 0;
                    };
                    if (button.kind() == GolemChestMenu.Control.Kind.SCROLL)
                        menu.scrollTo(value);
                    PacketDistributor.sendToServer(new GolemChestMenu.Control(menu.pos, button.kind(), value));
                    // The click is consumed so it does not also reach the slot handling.
                    return true;
                }
        return super.mouseClicked(event, doubleClick);
    }
}
