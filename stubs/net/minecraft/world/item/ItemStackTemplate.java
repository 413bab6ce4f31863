// Stand-in for Minecraft's net.minecraft.world.item.ItemStackTemplate: an item, count and components to make stacks
// of; only what workling calls.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public record ItemStackTemplate(Item item, int count, ItemStack prototype) {
    /** Read as a stack is: id, count and the components it is made with. */
    public static final Codec<ItemStackTemplate> CODEC = ItemStack.OPTIONAL_CODEC.xmap(
            stack -> new ItemStackTemplate(stack.getItem(), stack.getCount(), stack), ItemStackTemplate::create);
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStackTemplate> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, t -> BuiltInRegistries.ITEM.getKey(t.item).toString(),
            ByteBufCodecs.VAR_INT, ItemStackTemplate::count,
            (id, count) -> new ItemStackTemplate(BuiltInRegistries.ITEM.getValue(Identifier.parse(id)), count));

    public ItemStackTemplate(Item item, int count) {
        this(item, count, new ItemStack(item, count));
    }

    public ItemStack create() {
        return prototype.copy();
    }
}
