// Stand-in for Minecraft's net.minecraft.world.item.crafting.Recipe: only what workling calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<I> {

    boolean matches(I input, Level level);

    ItemStack assemble(I input);

    RecipeType<? extends Recipe<I>> getType();

    RecipeSerializer<? extends Recipe<I>> getSerializer();

    /** What every recipe file may say besides its own fields. */
    record CommonInfo(boolean showNotification) {
        private static final MapCodec<Boolean> SHOW_NOTIFICATION = Codec.BOOL.optionalFieldOf("show_notification", true);
        public static final MapCodec<CommonInfo> MAP_CODEC = MapCodec.of(
                (info, tag) -> SHOW_NOTIFICATION.encode(info.showNotification, tag), tag -> new CommonInfo(SHOW_NOTIFICATION.decode(tag)));
        public static final StreamCodec<RegistryFriendlyByteBuf, CommonInfo> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL, CommonInfo::showNotification, CommonInfo::new);
    }
}
