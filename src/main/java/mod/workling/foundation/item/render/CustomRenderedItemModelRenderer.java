/*
 * Draws an item in code. The game reaches submit, which forwards to the six-argument render; that
 * render wraps the stack, pose and overlay in a PartialItemModelRenderer and hands everything to
 * the subclass's abstract render. Through that helper the subclass can submit the item's plain
 * model at any point in its own transforms.
 */
package mod.workling.foundation.item.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Draws an item in code rather than from its model alone. The item is bound to its renderer through
 * {@link CustomRenderedItems}.
 */
public abstract class CustomRenderedItemModelRenderer implements SpecialModelRenderer<ItemStack> {

    /** Draws the stack: the game's item rendering calls this for an item bound to this renderer. */
    public void render(ItemStack stack, ItemDisplayContext transformType, PoseStack ms, SubmitNodeCollector collector,
                       int light, int overlay) {
        // The light is not built into the helper; the subclass passes a light on each call, so
        // different parts can be lit differently.
        render(stack, new PartialItemModelRenderer(stack, transformType, ms, collector, overlay), transformType, ms,
                collector, light, overlay);
    }

    /** The item's model hands the stack here, where the game draws it. */
    @Override
    public void submit(ItemStack stack, ItemDisplayContext displayContext, PoseStack ms, SubmitNodeCollector collector,
                       int light, int overlay, boolean hasFoil, int outlineColor) {
        // hasFoil and outlineColor are not passed on to the subclass.
        render(stack, displayContext, ms, collector, light, overlay);
    }

    protected abstract void render(ItemStack stack, PartialItemModelRenderer renderer, ItemDisplayContext transformType,
                                   PoseStack ms, SubmitNodeCollector collector, int light, int overlay);
}
