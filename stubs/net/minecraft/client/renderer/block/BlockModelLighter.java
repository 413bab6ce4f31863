// Stand-in for Minecraft's net.minecraft.client.renderer.block.BlockModelLighter: lights block models; nothing is
// lit here, so there is nothing to cache. Only what workling calls.
package net.minecraft.client.renderer.block;

public final class BlockModelLighter {
    private BlockModelLighter() {}

    public static void enableCaching() {
    }

    public static void clearCache() {
    }
}
