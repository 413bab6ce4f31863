// Stand-in for Mojang's com.mojang.blaze3d.platform.InputConstants: keys by their code; only what workling calls.
// Nothing reads a keyboard here.
package com.mojang.blaze3d.platform;

public final class InputConstants {

    private InputConstants() {}

    public enum Type {
        KEYBOARD
    }

    /** No keyboard: no key is ever down. */
    public static boolean isKeyDown(int key) {
        return false;
    }
}
