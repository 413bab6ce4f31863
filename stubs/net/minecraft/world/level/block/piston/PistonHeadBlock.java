// Stand-in for Minecraft's net.minecraft.world.level.block.piston.PistonHeadBlock: only the type, which workling
// checks for.
package net.minecraft.world.level.block.piston;

import net.minecraft.world.level.block.Block;

public class PistonHeadBlock extends Block {

    public PistonHeadBlock(Properties properties) {
        super(properties);
    }
}
