// Stand-in for Minecraft's net.minecraft.world.item.DyeColor: the sixteen dye colours; only what workling calls.
package net.minecraft.world.item;

import java.util.Locale;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

public enum DyeColor implements StringRepresentable {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    /**
     * An unknown name throws; Minecraft's codec returns an error result.
     */
    public static final Codec<DyeColor> CODEC = Codec.STRING.xmap(name -> valueOf(name.toUpperCase(Locale.ROOT)),
            DyeColor::getSerializedName);

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
