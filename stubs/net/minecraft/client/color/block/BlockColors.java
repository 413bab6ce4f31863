// Stand-in for Minecraft's net.minecraft.client.color.block.BlockColors: the tints of blocks; handed to the block
// renderer, which draws nothing here, so it is an empty shell. Only what workling calls.
package net.minecraft.client.color.block;

public class BlockColors {
}
