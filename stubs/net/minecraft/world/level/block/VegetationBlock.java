// Stand-in for Minecraft's net.minecraft.world.level.block.VegetationBlock: only the type, which workling checks for.
package net.minecraft.world.level.block;

public abstract class VegetationBlock extends Block {

    protected VegetationBlock(Properties properties) {
        super(properties);
    }
}
