// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: only what workling calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(server);
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    /** The whole level is loaded, so any chunk is at hand. */
    public LevelChunk getChunk(int x, int z) {
        return new LevelChunk(this, x, z);
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers())
            if (player.level() == this)
                players.add(player);
        return players;
    }

    /** The sound goes to every player of the level but the one given, who plays it himself. */
    @Override
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        for (ServerPlayer player : players())
            if (player != except && player.connection != null)
                player.connection.send(new ClientboundSoundPacket(BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound), source,
                        pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, volume, pitch, getRandom().nextLong()));
    }

    /** Removes the block; its drops are not rebuilt here. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return !getBlockState(pos).isAir() && setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /**
     * An explosion of the power at (x, y, z): within that radius the calculator decides which blocks break and which
     * entities are hurt, by the power less the distance.
     */
    public void explode(Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator, double x, double y,
            double z, float power, boolean fire, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion() {};
        BlockPos centre = BlockPos.containing(x, y, z);
        int reach = (int) Math.ceil(power);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = -reach; dx <= reach; dx++)
            for (int dy = -reach; dy <= reach; dy++)
                for (int dz = -reach; dz <= reach; dz++) {
                    pos.setWithOffset(centre, dx, dy, dz);
                    BlockState state = getBlockState(pos);
                    if (!state.isAir() && pos.distSqr(centre) <= power * power
                            && calculator.shouldBlockExplode(explosion, this, pos, state, power))
                        setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                }
        for (Entity entity : List.copyOf(getEntities())) {
            double distance = Math.sqrt(entity.position().distanceToSqr(new net.minecraft.world.phys.Vec3(x, y, z)));
            if (distance <= power && entity instanceof net.minecraft.world.entity.LivingEntity living
                    && calculator.shouldDamageEntity(explosion, entity))
                living.hurtServer(this, damageSource, (float) (power - distance));
        }
    }
}
