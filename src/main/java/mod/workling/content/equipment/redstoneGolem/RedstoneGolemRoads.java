/*
 * Holds a block tag key in the mod's namespace. Which blocks count as paved is set by the tag's
 * data, not by this code.
 */
package mod.workling.content.equipment.redstoneGolem;

import mod.workling.Workling;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/**
 * The roads of the stocker golems.
 */
public final class RedstoneGolemRoads {

    /** The blocks of a paved road: the iron roads, their stairs and slabs. */
    public static final TagKey<Block> PAVED = TagKey.create(Registries.BLOCK, Workling.asResource("paved_roads"));

    private RedstoneGolemRoads() {}
}
