/*
 * Checks that the speeder dock category is among the host's registered JEI categories, that it has
 * the expected recipe type id, and that drawing a stored dock recipe records one shadow blit and
 * then the dock item at double scale. The host supplies both the category list and a server level
 * whose recipe access finds the recipe by key. The graphics extractor stores every blit and drawn
 * item, so the test compares those lists after draw returns.
 */
package mod.workling.compat.jei.category;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mod.workling.AllBlocks;
import mod.workling.Workling;
import mod.workling.WorklingHost;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.neoforged.fml.loading.ModLauncher;

import org.junit.jupiter.api.Test;

class SpeederDockCategoryTest {

    private static final ModLauncher HOST = WorklingHost.get();

    @Test
    void jeiShowsADockRecipeWithTheDockDrawnTwiceItsSizeOverAShadow() {
        // findFirst().orElseThrow fails the test at once when no category of this class was
        // registered.
        SpeederDockCategory category = HOST.jeiCategories.stream().filter(SpeederDockCategory.class::isInstance)
            .map(SpeederDockCategory.class::cast).findFirst().orElseThrow();
        assertEquals(Workling.asResource("speeder_dock"), category.getRecipeType().uid());
        CraftingRecipe headlight = (CraftingRecipe) HOST.level.recipeAccess()
            .byKey(ResourceKey.create(Registries.RECIPE, Workling.asResource("speeder_dock/iron_speeder_headlight")))
            .orElseThrow().value();

        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(960, 540);
        category.draw(headlight, new IRecipeSlotsView() {}, graphics, 0, 0);

        // Exactly one blit is expected: the shadow at x 113, y 38, 66 wide and 16 high. A second
        // blit of any kind would make the list comparison fail.
        assertEquals(List.of(new GuiGraphicsExtractor.Blit(Workling.asResource("textures/gui/jei/shadow.png"), 113, 38, 66, 16)),
            graphics.blits);
        GuiGraphicsExtractor.DrawnItem dock = graphics.items.get(0);
        assertTrue(AllBlocks.SPEEDER_DOCK.isIn(dock.stack()));
        // In the pose, m00 and m11 of 2 scale the dock by two on each axis, and m20, m21 of 130
        // and 19 translate it, so the item's origin sits at x 130, inside the shadow's 113 to 179
        // span, and above the shadow's y of 38.
        assertEquals(List.of(2f, 2f, 130f, 19f), List.of(dock.pose().m00(), dock.pose().m11(), dock.pose().m20(), dock.pose().m21()));
    }
}
