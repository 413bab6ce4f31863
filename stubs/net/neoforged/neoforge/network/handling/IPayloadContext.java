// Stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadContext: only what workling calls.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {

    /** The receiving side's player. */
    Player player();
}
