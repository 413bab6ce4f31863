// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphicsExtractor: nothing is drawn; the sprites, texts, items
// and filled boxes asked for are kept, in order, for a reader, and each item goes through its model, which submits
// it. Only what workling calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.textures.GpuSampler;
import com.mojang.renderpearl.api.textures.GpuTextureView;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class GuiGraphicsExtractor {
    /** A sprite drawn at x, y with a size. */
    public record Blit(Identifier sprite, int x, int y, int width, int height) {}

    private static final int FULL_BRIGHT = 0xF000F0;
    private final int width, height;
    public final List<Blit> blits = new ArrayList<>();
    /** A text drawn at x, y in a colour. */
    public record Text(Component text, int x, int y, int color) {}

    public final List<Text> texts = new ArrayList<>();
    /** An item drawn at x, y under the pose it was asked for in. */
    public record DrawnItem(ItemStack stack, Matrix3x2f pose, int x, int y) {}

    public final List<DrawnItem> items = new ArrayList<>();
    /** A box from x1, y1 to x2, y2 (exclusive) filled with a colour. */
    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    public final List<Fill> fills = new ArrayList<>();
    /** A texture's u0 to u1, v0 to v1 drawn into the box x0, y0 to x1, y1. */
    public record TextureBlit(GpuTextureView texture, int x0, int y0, int x1, int y1, float u0, float u1, float v0, float v1) {}

    public final List<TextureBlit> textureBlits = new ArrayList<>();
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
        // The font and shadow flag are ignored and the text is only recorded; the game draws it in
        // that font, with a shadow when asked.
        texts.add(new Text(text, x, y, color));
    }

    /** What the items drawn submitted through their models, each at its place on the screen, a pixel to a unit. */
    public final SubmitNodeCollector itemSubmits = new SubmitNodeCollector();

    public void item(ItemStack stack, int x, int y) {
        items.add(new DrawnItem(stack, new Matrix3x2f(pose), x, y));
        submitItem(stack, x, y);
    }

    /** The item set up by its model and submitted, 16 pixels tall, its centre at the middle of its slot. */
    private void submitItem(ItemStack stack, int x, int y) {
        ItemStackRenderState state = new ItemStackRenderState();
        Minecraft.getInstance().getItemModelResolver().updateForTopItem(state, stack, ItemDisplayContext.GUI);
        PoseStack poseStack = new PoseStack();
        poseStack.translate(x + 8, y + 8, 0);
        poseStack.scale(16, -16, 16);
        state.submit(poseStack, itemSubmits, FULL_BRIGHT, OverlayTexture.NO_OVERLAY, 0);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }

    /** A region of a texture, kept like a sprite under the texture's id. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        // The pipeline, u, v and texture size are ignored and only the box is kept; the game draws
        // the region at u, v of a texture of that size.
        blits.add(new Blit(texture, x, y, width, height));
    }

    /** An item drawn as a picture only. */
    public void fakeItem(ItemStack stack, int x, int y) {
        submitItem(stack, x, y);
    }

    /** An entity drawn from its render state into the box x0, y0 to x1, y1; nothing is drawn. */
    public void entity(EntityRenderState state, float scale, Vector3f translation, Quaternionf rotation,
            Quaternionf cameraOrientation, int x0, int y0, int x1, int y1) {
    }

    /** A tooltip for the next frame; nothing is drawn. */
    public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<?> image, int mouseX, int mouseY) {
    }

    public void blit(GpuTextureView texture, GpuSampler sampler, int x0, int y0, int x1, int y1, float u0, float u1,
            float v0, float v1) {
        textureBlits.add(new TextureBlit(texture, x0, y0, x1, y1, u0, u1, v0, v1));
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        blits.add(new Blit(sprite, x, y, width, height));
    }
}
