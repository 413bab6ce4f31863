// Stand-in for Mojang's com.mojang.blaze3d.platform.InputConstants: keys by their code; only what workling calls.
// There is no keyboard here: the keys held are those whoever types puts in the held set.
package com.mojang.blaze3d.platform;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class InputConstants {

    /** The codes of the keys held down, in place of a keyboard. */
    public static final Set<Integer> HELD = ConcurrentHashMap.newKeySet();

    private InputConstants() {}

    public enum Type {
        KEYBOARD
    }

    public static boolean isKeyDown(int key) {
        return HELD.contains(key);
    }
}
