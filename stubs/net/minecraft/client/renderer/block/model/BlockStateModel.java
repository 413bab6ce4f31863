// Stand-in for Minecraft's net.minecraft.client.renderer.block.model.BlockStateModel: the baked model of a block
// state; no model is baked here, so it is an empty shell.
package net.minecraft.client.renderer.block.model;

public class BlockStateModel {
}
