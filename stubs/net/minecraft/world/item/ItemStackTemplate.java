// Stand-in for Minecraft's net.minecraft.world.item.ItemStackTemplate: an item and count to make stacks of; only what
// workling calls.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public record ItemStackTemplate(Item item, int count) {
    private static final Codec<Item> ITEM = Codec.STRING.xmap(id -> BuiltInRegistries.ITEM.getValue(Identifier.parse(id)),
            item -> BuiltInRegistries.ITEM.getKey(item).toString());
    public static final Codec<ItemStackTemplate> CODEC = RecordCodecBuilder.create(i -> i.group(
            ITEM.fieldOf("id").forGetter(ItemStackTemplate::item),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStackTemplate::count)
    ).apply(i, ItemStackTemplate::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStackTemplate> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, t -> BuiltInRegistries.ITEM.getKey(t.item).toString(),
            ByteBufCodecs.VAR_INT, ItemStackTemplate::count,
            (id, count) -> new ItemStackTemplate(BuiltInRegistries.ITEM.getValue(Identifier.parse(id)), count));

    public ItemStack create() {
        return new ItemStack(item, count);
    }
}
