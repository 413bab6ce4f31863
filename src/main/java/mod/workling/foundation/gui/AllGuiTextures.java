/*
 * Names each GUI picture with its size and draws it whole at a given screen position.
 */
package mod.workling.foundation.gui;

import mod.workling.Workling;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/**
 * The mod's GUI pictures, each a whole texture under {@code textures/gui/}.
 */
public enum AllGuiTextures {

	/** The shadow a machine drawn in JEI stands on: 66 wide, so that it centres under a 32-pixel item 17 to its right. */
	JEI_SHADOW("jei/shadow", 66, 16);

	private final Identifier location;
	private final int width, height;

	AllGuiTextures(String path, int width, int height) {
		// The path is resolved under the mod's namespace, so JEI_SHADOW points to
		// textures/gui/jei/shadow.png.
		this.location = Workling.asResource("textures/gui/" + path + ".png");
		this.width = width;
		this.height = height;
	}

	/** Draws the whole picture with its top left corner at x, y. */
	public void render(GuiGraphicsExtractor graphics, int x, int y) {
		// The texture size passed equals the drawn region, starting at u, v 0, 0, so the picture
		// is drawn once at one texel per pixel.
		graphics.blit(RenderPipelines.GUI_TEXTURED, location, x, y, 0, 0, width, height, width, height);
	}
}
