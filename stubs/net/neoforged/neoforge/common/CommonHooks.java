// Stand-in for NeoForge's net.neoforged.neoforge.common.CommonHooks: only what workling calls.
package net.neoforged.neoforge.common;

import net.minecraft.world.entity.player.Player;

public final class CommonHooks {
    /**
     * One static field shared by all threads, where NeoForge keeps the crafting player per thread.
     */
    private static Player craftingPlayer;

    private CommonHooks() {}

    /** The game sets the player who takes a crafting result while the result is taken, and clears it after. */
    public static void setCraftingPlayer(Player player) {
        craftingPlayer = player;
    }

    public static Player getCraftingPlayer() {
        return craftingPlayer;
    }
}
