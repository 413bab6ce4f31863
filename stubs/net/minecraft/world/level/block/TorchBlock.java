// Stand-in for Minecraft's net.minecraft.world.level.block.TorchBlock: only what workling calls.
package net.minecraft.world.level.block;

public class TorchBlock extends Block {

    public TorchBlock(Properties properties) {
        super(properties);
    }
}
