// Stand-in for Minecraft's net.minecraft.server.level.ServerEntity: what the client of the host's connection is told of
// one entity of a server level, as the game's entity tracking sends it. Paired, the client's level makes its copy from
// the add-entity packet (a player's as a remote player) and takes the synched values; then each tick the copy takes the
// changed synched values, the position and facing (unless the client moves it itself, or it rides; a copy with an
// interpolation handler eases to them), the motion the server changed, and the riders; when the entity is gone, so is
// the copy. The packets are handed on in this process; only what the host needs.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ServerEntity {
    private final Entity entity;
    private final Entity copy;
    private Vec3 sentPosition;
    private float sentYRot, sentXRot;

    ServerEntity(Entity entity, Level client) {
        this.entity = entity;
        copy = entity instanceof Player player ? new RemotePlayer((ClientLevel) client, player.getGameProfile())
                : entity.getType().create(client);
        copy.recreateFromPacket(new ClientboundAddEntityPacket(entity));
        copy.getEntityData().assignValues(entity.getEntityData().getNonDefaultValues());
        client.addFreshEntity(copy);
        sentPosition = entity.position();
        sentYRot = entity.getYRot();
        sentXRot = entity.getXRot();
    }

    /** Whether the entity has left the level; its copy is then taken out of the client's. */
    boolean sendRemoval(ServerLevel level) {
        if (!entity.isRemoved() && entity.level() == level)
            return false;
        copy.discard();
        return true;
    }

    /** One tick's changes; false once the entity has left the level. */
    boolean sendChanges(ServerLevel level) {
        if (sendRemoval(level))
            return false;
        List<SynchedEntityData.DataValue> changed = entity.getEntityData().packDirty();
        if (changed != null)
            copy.getEntityData().assignValues(changed);
        // Every tick with any change, the position and facing are applied exactly as they stand.
        // The game's ServerEntity sends them only at the entity type's update interval, and in
        // packed form that drops small turns.
        boolean moved = !entity.position().equals(sentPosition) || entity.getYRot() != sentYRot || entity.getXRot() != sentXRot;
        if (moved && !entity.isPassenger() && !copy.isLocalInstanceAuthoritative()) {
            sentPosition = entity.position();
            sentYRot = entity.getYRot();
            sentXRot = entity.getXRot();
            if (copy.getInterpolation() != null)
                copy.getInterpolation().interpolateTo(sentPosition, sentYRot, sentXRot);
            else
                copy.snapTo(sentPosition.x, sentPosition.y, sentPosition.z, sentYRot, sentXRot);
        }
        if (entity.needsSync) {
            entity.needsSync = false;
            copy.setDeltaMovement(entity.getDeltaMovement());
        }
        List<Integer> riders = entity.getPassengers().stream().map(Entity::getId).toList();
        if (!riders.equals(copy.getPassengers().stream().map(Entity::getId).toList())) {
            copy.getPassengers().stream().filter(rider -> !riders.contains(rider.getId())).forEach(Entity::stopRiding);
            for (int id : riders) {
                Entity rider = copy.level().getEntity(id);
                if (rider != null)
                    rider.startRiding(copy);
            }
        }
        return true;
    }
}
