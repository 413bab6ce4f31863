// Stand-in for Minecraft's net.minecraft.client.gui.Font: no glyphs; each character is 6 pixels wide. Only what
// workling calls.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {

    public int width(Component text) {
        return text.getString().length() * 6;
    }
}
