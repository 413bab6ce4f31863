// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: nothing is drawn, but the particles asked
// for are kept; only what workling calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.CardinalLighting;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public final List<Particle> particles = new ArrayList<>();

    public record Particle(ParticleOptions type, double x, double y, double z) {}

    public ClientLevel() {
        super(true);
    }

    public List<AbstractClientPlayer> players() {
        return getEntities().stream().filter(AbstractClientPlayer.class::isInstance).map(AbstractClientPlayer.class::cast).toList();
    }

    public void addParticle(ParticleOptions type, double x, double y, double z, double xd, double yd, double zd) {
        particles.add(new Particle(type, x, y, z));
    }

    public Iterable<Entity> entitiesForRendering() {
        return getEntities();
    }

    public CardinalLighting cardinalLighting() {
        return CardinalLighting.DEFAULT;
    }
}
