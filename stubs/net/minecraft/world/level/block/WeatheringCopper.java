// Stand-in for Minecraft's net.minecraft.world.level.block.WeatheringCopper: only what workling calls. No copper
// blocks are among the stand-in's blocks, so no block weathers into another.
package net.minecraft.world.level.block;

import java.util.Optional;

public interface WeatheringCopper {

    static Optional<Block> getNext(Block block) {
        // Always empty here, where Minecraft gives the next weathering stage of a copper block.
        return Optional.empty();
    }
}
