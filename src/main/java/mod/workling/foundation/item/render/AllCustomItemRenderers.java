/*
 * Binds items to custom renderers by passing each item with a renderer constructor reference to
 * CustomRenderedItems.register. The three sandpaper variants share one renderer type, while the
 * jumpspeeder renderer is registered through its own static register call.
 */
package mod.workling.foundation.item.render;

import mod.workling.AllItems;
import mod.workling.content.equipment.jumpspeeder.JumpspeederItemRenderer;
import mod.workling.content.equipment.sandPaper.SandPaperItemRenderer;
import mod.workling.content.equipment.symmetryWand.SymmetryWandItemRenderer;
import mod.workling.content.equipment.tool.CardboardSwordItemRenderer;
import mod.workling.content.equipment.wrench.WrenchItemRenderer;
import mod.workling.content.redstone.link.controller.LinkedControllerItemRenderer;

public class AllCustomItemRenderers {

	public static void register() {
		// Passing SandPaperItemRenderer::new rather than an instance leaves it to
		// CustomRenderedItems to decide when renderers are built.
		CustomRenderedItems.register(AllItems.SAND_PAPER.get(), SandPaperItemRenderer::new);
		CustomRenderedItems.register(AllItems.RED_SAND_PAPER.get(), SandPaperItemRenderer::new);
		CustomRenderedItems.register(AllItems.DIAMOND_GRIT_SANDPAPER.get(), SandPaperItemRenderer::new);
		CustomRenderedItems.register(AllItems.WAND_OF_SYMMETRY.get(), SymmetryWandItemRenderer::new);
		CustomRenderedItems.register(AllItems.CARDBOARD_SWORD.get(), CardboardSwordItemRenderer::new);
		CustomRenderedItems.register(AllItems.WRENCH.get(), WrenchItemRenderer::new);
		CustomRenderedItems.register(AllItems.LINKED_CONTROLLER.get(), LinkedControllerItemRenderer::new);
		JumpspeederItemRenderer.register();
	}

	/**
	 * Private constructor, since the class only holds the static register method.
	 */
	private AllCustomItemRenderers() {}
}
