// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundAddEntityPacket: what a client is told of a
// new entity, only what workling calls.
package net.minecraft.network.protocol.game;

import net.minecraft.world.entity.Entity;

public class ClientboundAddEntityPacket {
    private final int id;

    public ClientboundAddEntityPacket(Entity entity) {
        id = entity.getId();
    }

    public int getId() {
        return id;
    }
}
