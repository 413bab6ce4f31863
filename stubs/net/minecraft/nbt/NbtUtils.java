// Stand-in for Minecraft's net.minecraft.nbt.NbtUtils: a block state as a {Name, Properties} tag; only what workling
// calls.
package net.minecraft.nbt;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
    private NbtUtils() {
    }

    /**
     * The block under "id" or "Name", with its "properties" or "Properties". An unknown block reads as air; properties
     * the block lacks or values it does not know are left at default.
     */
    public static BlockState readBlockState(HolderGetter<Block> blocks, CompoundTag tag) {
        // Minecraft's readBlockState reads only Name and Properties. This stub also takes the
        // lowercase id and properties keys, and prefers them when they are present.
        Identifier id = Identifier.tryParse(tag.getStringOr(tag.contains("id") ? "id" : "Name", "air"));
        Block block = id == null ? Blocks.AIR
                : blocks.get(ResourceKey.create(Registries.BLOCK, id)).map(Holder::value).orElse(Blocks.AIR);
        BlockState state = block.defaultBlockState();
        CompoundTag properties = tag.getCompoundOrEmpty(tag.contains("properties") ? "properties" : "Properties");
        for (Property<?> property : block.getStateDefinition().getProperties())
            if (properties.contains(property.getName()))
                state = withValue(state, property, properties.getStringOr(property.getName(), ""));
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String name) {
        return property.getValue(name).map(value -> state.setValue(property, value)).orElse(state);
    }

    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        CompoundTag properties = new CompoundTag();
        for (Property<?> property : state.getProperties())
            properties.putString(property.getName(), name(state, property));
        if (!properties.isEmpty())
            tag.put("Properties", properties);
        return tag;
    }

    private static <T extends Comparable<T>> String name(BlockState state, Property<T> property) {
        return property.getName(state.getValue(property));
    }
}
