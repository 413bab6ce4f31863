// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundAddEntityPacket: what a client is told of a
// new entity, only what workling calls and the host's entity tracking sends.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Implements no Packet and carries no entity type, unlike Minecraft's, which a client needs to
 * build the entity.
 */
public class ClientboundAddEntityPacket {
    private final int id;
    private final UUID uuid;
    private final Vec3 position, deltaMovement;
    private final float yRot, xRot;

    public ClientboundAddEntityPacket(Entity entity) {
        id = entity.getId();
        uuid = entity.getUUID();
        position = entity.position();
        deltaMovement = entity.getDeltaMovement();
        yRot = entity.getYRot();
        xRot = entity.getXRot();
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Vec3 position() {
        return position;
    }

    public Vec3 getMovement() {
        return deltaMovement;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }
}
