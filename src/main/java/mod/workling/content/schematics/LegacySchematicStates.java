/*
 * Rewrites structure NBT palettes in place so that slab block states whose "type" property holds
 * the legacy "half" value become bottom slabs. fix visits the single "palette" list and each list
 * inside "palettes", fixPalette checks every compound entry, and fixState does the per-entry test
 * and rewrite. The per-entry results add up to the count that fix returns.
 */
package mod.workling.content.schematics;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.SlabType;

/**
 * Fixes up structure palettes in which slabs stored their type as the legacy "half" value,
 * turning them into bottom slabs.
 */
public final class LegacySchematicStates {
    /**
     * The "type" value that marks an entry for rewriting; it is compared exactly.
     */
    public static final String LEGACY_HALF = "half";

    private LegacySchematicStates() {
    }

    /**
     * Fixes up both the single palette, and all of the named palettes
     *
     * @return The number of palette entries fixed up
     */
    public static int fix(HolderGetter<Block> blocks, CompoundTag structure) {
        int fixed = 0;
        ListTag palette = structure.getListOrEmpty("palette");
        fixed += fixPalette(blocks, palette);
        ListTag palettes = structure.getListOrEmpty("palettes");
        // Each element of "palettes" is read as its own list, so every named palette is fixed the
        // same way as the single one.
        for (int i = 0; i < palettes.size(); i++)
            fixed += fixPalette(blocks, palettes.getListOrEmpty(i));
        return fixed;
    }

    private static int fixPalette(HolderGetter<Block> blocks, ListTag palette) {
        int fixed = 0;
        for (int i = 0; i < palette.size(); i++) {
            Tag entry = palette.get(i);
            // Entries that are not compounds are skipped and do not count.
            if (entry instanceof CompoundTag state && fixState(blocks, state))
                fixed++;
        }
        return fixed;
    }

    static boolean fixState(HolderGetter<Block> blocks, CompoundTag state) {
        // Both the lowercase and the capitalized key spellings are accepted, and the lowercase one
        // wins when both are present.
        String idKey = state.contains("id") ? "id" : "Name";
        String propertiesKey = state.contains("properties") ? "properties" : "Properties";

        CompoundTag properties = state.getCompound(propertiesKey).orElse(null);
        // For example, an entry with properties {type: "top"}, or with no properties compound at
        // all, returns false unchanged.
        if (properties == null || !LEGACY_HALF.equals(properties.getStringOr("type", "")))
            return false;
        Identifier id = Identifier.tryParse(state.getStringOr(idKey, ""));
        if (id == null)
            return false;
        // An id that is not registered yields null, which fails the SlabBlock test below.
        Block block = blocks.get(ResourceKey.create(Registries.BLOCK, id)).map(Holder::value).orElse(null);
        if (!(block instanceof SlabBlock))
            return false;

        properties.putString("type", SlabType.BOTTOM.getSerializedName());
        // "facing" is dropped only when the slab's default state has no horizontal facing
        // property.
        if (!block.defaultBlockState().hasProperty(BlockStateProperties.HORIZONTAL_FACING))
            properties.remove("facing");

        return true;
    }
}
