/*
 * Routes each stack either to the shared custom renderer for its item or back to the wrapped
 * model.
 */
package mod.workling.foundation.item.render;

import java.util.function.Supplier;

import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * An item's model that hands the stack to the renderer {@link CustomRenderedItems} binds to the item, built on first
 * use; an item bound to none is drawn by the wrapped model.
 */
public class CustomRenderedItemModel implements ItemModel {

    private final ItemModel original;
    private CustomRenderedItemModelRenderer renderer;

    public CustomRenderedItemModel(ItemModel original) {
        this.original = original;
    }

    @Override
    public void update(ItemStackRenderState output, ItemStack stack, ItemModelResolver resolver,
                       ItemDisplayContext displayContext) {
        // The lookup runs on every update, so a binding registered after this model was built
        // still applies.
        Supplier<? extends CustomRenderedItemModelRenderer> factory = CustomRenderedItems.get(stack.getItem());
        if (factory == null) {
            original.update(output, stack, resolver, displayContext);
            return;
        }
        // The factory runs only once for each model, and every stack this model draws shares the
        // one renderer built here.
        if (renderer == null)
            renderer = factory.get();
        output.setupSpecialModel(renderer, stack);
    }
}
