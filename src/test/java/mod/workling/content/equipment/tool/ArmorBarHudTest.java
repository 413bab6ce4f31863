/*
 * Draws the client HUD while the client's player wears chosen armour, then reads back which
 * sprites were drawn. This checks that armour past 20 adds a second row of icons above the
 * standard armour bar. The helper dresses the player through ArmorSetEffectsTest.wear, and the
 * teardown takes everything off so other tests see no armour.
 */
package mod.workling.content.equipment.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.tterrag.registrate.util.entry.ItemEntry;

import mod.workling.AllItems;
import mod.workling.WorklingHost;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ArmorBarHudTest {

    /** The client's player wears the pieces (head, chest, legs, feet) and the HUD is drawn; the sprites it drew. */
    @SafeVarargs
    private static List<String> drawHud(ItemEntry<? extends Item>... pieces) {
        // Called so the host is up before Minecraft.getInstance() is used.
        WorklingHost.get();
        ArmorSetEffectsTest.wear(Minecraft.getInstance().player, pieces);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(320, 240);
        // Renders the whole GUI once with DeltaTracker.ONE, and every blit lands in the graphics
        // object.
        Minecraft.getInstance().gui.render(graphics, DeltaTracker.ONE);
        // Returns only the sprite paths, in the order they were drawn.
        return graphics.blits.stream().map(b -> b.sprite().getPath()).toList();
    }

    @AfterEach
    void takeItOff() {
        ArmorSetEffectsTest.wear(Minecraft.getInstance().player);
    }

    @Test
    void armourPast20DrawsASecondRowAboveTheVanillaBar() {
        // 4 + 7 + 10 + 4 = 25 armour.
        List<String> sprites = drawHud(AllItems.SHADOW_STEEL_HELMET, AllItems.BRONZE_CHESTPLATE, AllItems.SHADOW_STEEL_LEGGINGS,
                AllItems.SHADOW_STEEL_BOOTS);
        // 25 armour is 5 past 20. That gives two full icons for 4 points, a half icon for 1 point,
        // and empty icons after.
        assertEquals(List.of("hud/armor_full", "hud/armor_full", "hud/armor_half", "hud/armor_empty"), sprites.subList(0, 4));
        // One row of ten icons: full, full, half and seven empty.
        assertEquals(10, sprites.size());
        assertEquals(39 + 10 + 10, Minecraft.getInstance().gui.hud.leftHeight);
        // 4 + 12 + 4 = 20: the vanilla bar alone.
        assertTrue(drawHud(AllItems.SHADOW_STEEL_HELMET, AllItems.SHADOW_STEEL_CHESTPLATE, null, AllItems.SHADOW_STEEL_BOOTS).isEmpty());
    }
}
