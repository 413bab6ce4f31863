package mod.workling.content.equipment.tool;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.gui.GuiLayer;

/**
 * Draws a second armor row above the vanilla armor bar for armor points past 20, using the
 * vanilla armor sprites. It only draws when the wrapped vanilla layer drew something.
 */
public final class ArmorBarHud {

    private static final Identifier EMPTY = Identifier.withDefaultNamespace("hud/armor_empty");
    private static final Identifier HALF = Identifier.withDefaultNamespace("hud/armor_half");
    private static final Identifier FULL = Identifier.withDefaultNamespace("hud/armor_full");
    public static final int ROW = 20;

    private ArmorBarHud() {}

    /** The vanilla armor layer, with the second row painted right after it when warranted. */
    public static GuiLayer wrap(GuiLayer vanillaArmor) {
        // Comparing leftHeight before and after the vanilla call shows whether the vanilla bar was
        // drawn this frame.
        return (graphics, deltaTracker) -> {
            Hud hud = Minecraft.getInstance().gui.hud;
            int before = hud.leftHeight;
            vanillaArmor.render(graphics, deltaTracker);
            if (hud.leftHeight == before) return; // the vanilla bar didn't draw — nothing to track
            if (!(Minecraft.getInstance().getCameraEntity() instanceof Player player)) return;
            int armor = player.getArmorValue();
            if (armor <= ROW) return;
            // Left edge 91 px left of centre, aligned with the vanilla bar. leftHeight has already
            // grown, so this row sits above it.
            extractSecondRow(graphics, armor - ROW, graphics.guiWidth() / 2 - 91, graphics.guiHeight() - hud.leftHeight);
            hud.leftHeight += 10; // reserve the space taken by the extra row
        };
    }

    /** Ten-wide strip, full/half pattern for the points above 20. */
    private static void extractSecondRow(GuiGraphicsExtractor graphics, int points, int xLeft, int y) {
        // Ten icons of two points each cover points 21–40. Armor beyond 40 still shows ten full
        // icons.
        for (int i = 0; i < 10; i++) {
            // Icon i covers points 2i+1 and 2i+2. Example: 25 armor gives points 5, so icons 0–1
            // are full, icon 2 is half and the rest are empty.
            Identifier sprite = i * 2 + 1 < points ? FULL : i * 2 + 1 == points ? HALF : EMPTY;
            // Icons step 8 px but are 9 px wide, overlapping by one pixel.
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, xLeft + i * 8, y, 9, 9);
        }
    }
}
