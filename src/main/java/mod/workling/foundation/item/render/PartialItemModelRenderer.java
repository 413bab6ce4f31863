/*
 * Holds one stack's draw context so a custom renderer can submit the item's ordinary model in
 * whatever pose it has pushed.
 */
package mod.workling.foundation.item.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Hands a custom item renderer the item's own model, to draw in the pose the renderer has set up.
 */
public class PartialItemModelRenderer {

    private final ItemStack stack;
    private final ItemDisplayContext transformType;
    private final PoseStack ms;
    private final SubmitNodeCollector collector;
    private final int overlay;

    /**
     * The constructor is package-private, so only code in this package can build the helper.
     */
    PartialItemModelRenderer(ItemStack stack, ItemDisplayContext transformType, PoseStack ms,
                             SubmitNodeCollector collector, int overlay) {
        this.stack = stack;
        this.transformType = transformType;
        this.ms = ms;
        this.collector = collector;
        this.overlay = overlay;
    }

    /** Submits the item's model in the current pose. */
    public void render(int light) {
        // The pose stack is the renderer's own live one, not a snapshot, so every transform pushed
        // before this call applies to the model.
        collector.submitItem(ms, stack, transformType, light, overlay);
    }
}
