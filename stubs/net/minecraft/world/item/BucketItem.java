// Stand-in for Minecraft's net.minecraft.world.item.BucketItem: a bucket, empty or full of a fluid's source; only
// what workling calls. Placing or scooping up fluids in the world is not rebuilt.
package net.minecraft.world.item;

import net.minecraft.world.level.material.Fluid;

public class BucketItem extends Item {
    private final Fluid content;

    public BucketItem(Fluid content, Properties properties) {
        super(properties);
        this.content = content;
    }

    /** The fluid it holds; the empty fluid for an empty bucket. */
    public Fluid getContent() {
        return content;
    }
}
