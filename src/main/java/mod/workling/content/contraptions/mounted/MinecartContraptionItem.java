/*
 * Builds the three minecart contraption items through named factories over a private constructor.
 * All three factories make the same plain item from the properties given, so the kinds differ only
 * in the properties passed in.
 */
package mod.workling.content.contraptions.mounted;

import net.minecraft.world.item.Item;

/**
 * A contraption picked up on a minecart: a rideable, furnace or chest minecart.
 */
public class MinecartContraptionItem extends Item {

    private MinecartContraptionItem(Properties properties) {
        super(properties);
    }

    public static MinecartContraptionItem rideable(Properties properties) {
        return new MinecartContraptionItem(properties);
    }

    public static MinecartContraptionItem furnace(Properties properties) {
        return new MinecartContraptionItem(properties);
    }

    public static MinecartContraptionItem chest(Properties properties) {
        return new MinecartContraptionItem(properties);
    }
}
