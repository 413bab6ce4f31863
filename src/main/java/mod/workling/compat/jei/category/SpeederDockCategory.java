/*
 * Reuses the mechanical crafting JEI category for crafting recipes, changing only the machine
 * picture drawn beside the grid to the speeder dock item.
 */
package mod.workling.compat.jei.category;

import java.util.List;
import java.util.Optional;

import mod.workling.AllBlocks;
import mod.workling.foundation.gui.AllGuiTextures;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;

import org.joml.Matrix3x2fStack;

public class SpeederDockCategory extends MechanicalCraftingCategory {

	public SpeederDockCategory(Info<CraftingRecipe> info) {
		super(info);
	}

	@Override
	protected void drawMachine(GuiGraphicsExtractor graphics, List<Optional<Ingredient>> grid) {
		// Draws the shadow first, then the dock item at double size from 130,19; push and pop keep
		// the translate and scale from affecting later drawing.
		AllGuiTextures.JEI_SHADOW.render(graphics, 113, 38);
		Matrix3x2fStack pose = graphics.pose();
		pose.pushMatrix();
		pose.translate(130, 19);
		pose.scale(2.0F, 2.0F);
		graphics.item(AllBlocks.SPEEDER_DOCK.asStack(), 0, 0);
		pose.popMatrix();
	}

}
