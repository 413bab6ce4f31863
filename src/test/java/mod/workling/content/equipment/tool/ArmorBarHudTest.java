package mod.workling.content.equipment.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mod.workling.WorklingHost;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.junit.jupiter.api.Test;

class ArmorBarHudTest {

    private static List<String> drawHud(int armor) {
        WorklingHost.get();
        Minecraft.getInstance().player.setArmorValue(armor);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(320, 240);
        Minecraft.getInstance().gui.render(graphics, DeltaTracker.ONE);
        return graphics.blits.stream().map(b -> b.sprite().getPath()).toList();
    }

    @Test
    void armourPast20DrawsASecondRowAboveTheVanillaBar() {
        List<String> sprites = drawHud(25);
        assertEquals(List.of("hud/armor_full", "hud/armor_full", "hud/armor_half", "hud/armor_empty"), sprites.subList(0, 4));
        assertEquals(10, sprites.size());
        assertEquals(39 + 10 + 10, Minecraft.getInstance().gui.hud.leftHeight);
        assertTrue(drawHud(20).isEmpty());
    }
}
