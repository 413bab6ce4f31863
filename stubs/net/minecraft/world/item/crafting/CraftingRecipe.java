// Stand-in for Minecraft's net.minecraft.world.item.crafting.CraftingRecipe: only what workling calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public interface CraftingRecipe extends Recipe<CraftingInput> {

    /** What stays in the grid after the craft, slot by slot. */
    NonNullList<ItemStack> getRemainingItems(CraftingInput input);

    /** The recipe book's category and group. */
    record CraftingBookInfo(String category, String group) {
        /**
         * The category is a plain string here, defaulting to "misc". Minecraft's uses its
         * CraftingBookCategory enum, so in this stub any name decodes and is sent as text.
         */
        public static final MapCodec<CraftingBookInfo> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.STRING.optionalFieldOf("category", "misc").forGetter(CraftingBookInfo::category),
                Codec.STRING.optionalFieldOf("group", "").forGetter(CraftingBookInfo::group)
        ).apply(i, CraftingBookInfo::new));
        public static final StreamCodec<RegistryFriendlyByteBuf, CraftingBookInfo> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, CraftingBookInfo::category, ByteBufCodecs.STRING_UTF8, CraftingBookInfo::group,
                CraftingBookInfo::new);
    }
}
