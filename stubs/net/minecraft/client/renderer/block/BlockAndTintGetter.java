// Stand-in for Minecraft's net.minecraft.client.renderer.block.BlockAndTintGetter: the blocks, light and tints a block
// renderer reads; only what workling implements.
package net.minecraft.client.renderer.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.CardinalLighting;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.neoforged.neoforge.model.data.ModelData;

public interface BlockAndTintGetter extends BlockGetter {

    CardinalLighting cardinalLighting();

    int getBlockTint(BlockPos pos, ColorResolver color);

    LevelLightEngine getLightEngine();

    int getBrightness(LightLayer layer, BlockPos pos);

    /** NeoForge: the model data of the block entity at pos. */
    ModelData getModelData(BlockPos pos);

    int getHeight();

    int getMinY();
}
