// Stand-in for Minecraft's net.minecraft.world.level.block.RenderShape: how a block is drawn; only what workling names.
package net.minecraft.world.level.block;

public enum RenderShape {
    MODEL
}
