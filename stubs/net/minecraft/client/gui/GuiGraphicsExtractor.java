// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphicsExtractor: nothing is drawn; the sprites, texts and
// filled boxes asked for are kept, in order, for a reader.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    /** A sprite drawn at x, y with a size. */
    public record Blit(Identifier sprite, int x, int y, int width, int height) {}

    private final int width, height;
    public final List<Blit> blits = new ArrayList<>();
    /** A text drawn at x, y in a colour. */
    public record Text(Component text, int x, int y, int color) {}

    public final List<Text> texts = new ArrayList<>();
    /** A box from x1, y1 to x2, y2 (exclusive) filled with a colour. */
    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    public final List<Fill> fills = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text, x, y, color));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }

    /** A region of a texture, kept like a sprite under the texture's id. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        blits.add(new Blit(texture, x, y, width, height));
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        blits.add(new Blit(sprite, x, y, width, height));
    }
}
