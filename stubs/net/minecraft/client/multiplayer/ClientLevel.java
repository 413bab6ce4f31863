// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: nothing is drawn, but the particles asked
// for are kept; the blocks a model is drawn among, without biomes or light (no tint, full light); only what workling
// calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.CardinalLighting;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.neoforged.neoforge.model.data.ModelData;

public class ClientLevel extends Level implements BlockAndTintGetter {
    public final List<Particle> particles = new ArrayList<>();

    public record Particle(ParticleOptions type, double x, double y, double z) {}

    public ClientLevel() {
        super(true);
    }

    public List<AbstractClientPlayer> players() {
        return getEntities().stream().filter(AbstractClientPlayer.class::isInstance).map(AbstractClientPlayer.class::cast).toList();
    }

    public void addParticle(ParticleOptions type, double x, double y, double z, double xd, double yd, double zd) {
        // The speeds are dropped here; the game passes them to the particle it spawns.
        particles.add(new Particle(type, x, y, z));
    }

    public Iterable<Entity> entitiesForRendering() {
        return getEntities();
    }

    @Override
    public CardinalLighting cardinalLighting() {
        return CardinalLighting.DEFAULT;
    }

    @Override
    public int getBlockTint(BlockPos pos, ColorResolver color) {
        return 0xFFFFFFFF;
    }

    @Override
    public LevelLightEngine getLightEngine() {
        return LevelLightEngine.EMPTY;
    }

    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        return 15;
    }

    @Override
    public ModelData getModelData(BlockPos pos) {
        BlockEntity be = getBlockEntity(pos);
        return be == null ? ModelData.EMPTY : be.getModelData();
    }
}
