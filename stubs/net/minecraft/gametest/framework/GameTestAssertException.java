// Stand-in for Minecraft's net.minecraft.gametest.framework.GameTestAssertException: a game test's failure, with its
// message and the tick it came at. Only what workling calls.
package net.minecraft.gametest.framework;

import net.minecraft.network.chat.Component;

public class GameTestAssertException extends RuntimeException {
    public final int tick;

    public GameTestAssertException(Component message, int tick) {
        super(message.getString());
        this.tick = tick;
    }
}
