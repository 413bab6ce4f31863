// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: only what workling calls.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {

    public ClientLevel() {
        super(true);
    }

    public Iterable<Entity> entitiesForRendering() {
        return getEntities();
    }

    public List<Player> players() {
        return getEntities().stream().filter(e -> e instanceof Player && !e.isRemoved()).map(e -> (Player) e).toList();
    }

    /** Particles are not drawn: accepted and dropped. */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }
}
