// Stand-in for Minecraft's net.minecraft.client.renderer.block.BlockAndTintGetter: the blocks a model is drawn
// among (the client's level is one); only what workling calls.
package net.minecraft.client.renderer.block;

import net.minecraft.world.level.BlockGetter;

public interface BlockAndTintGetter extends BlockGetter {
}
