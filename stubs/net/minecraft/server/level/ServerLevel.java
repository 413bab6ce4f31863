// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: only what workling calls. A position ticks
// entities where a player of this level is within the simulation distance of its chunk, or a ticket holds it. While
// the player of the host's connection is in this level, its client is sent, at the end of each tick, the blocks sent
// to the clients with their block entities' update tags, and where the server moved its player; and it tracks the
// level's entities (see ServerEntity), other players too, from when they are added.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public class ServerLevel extends Level implements ServerLevelAccessor {
    /** In chunks. */
    public static final int SIMULATION_DISTANCE = 8;

    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage(this);
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final Set<ChunkPos> loaded = new HashSet<>();
    /** The blocks to send to the client at the end of the tick. */
    private final Set<BlockPos> blocksToSend = new LinkedHashSet<>();
    /** The entities the client tracks. */
    private final Map<Entity, ServerEntity> tracked = new LinkedHashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** The recipes the server loaded. */
    public RecipeManager recipeAccess() {
        return server.getRecipeManager();
    }

    public FeatureFlagSet enabledFeatures() {
        // A fixed flag set, unlike the game's level, which takes the enabled features from the
        // server's world data.
        return FeatureFlagSet.VANILLA;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    @Override
    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    public <T> HolderGetter<T> holderLookup(ResourceKey<? extends Registry<? extends T>> key) {
        return registryAccess().lookupOrThrow(key);
    }

    /** Every chunk is kept loaded, so loading one only records that it was asked for. */
    public LevelChunk getChunk(int x, int z) {
        loaded.add(new ChunkPos(x, z));
        // A new, empty chunk object on every call. The game's level returns the one chunk it keeps
        // for the position, loading or generating it first.
        return new LevelChunk(this, x, z);
    }

    /** Whether the chunk was loaded: asked for, or kept by a player near it or a ticket. */
    public boolean hasChunk(int x, int z) {
        return loaded.contains(new ChunkPos(x, z)) || isPositionEntityTicking(new BlockPos(x << 4, 0, z << 4));
    }

    public List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers().stream().filter(p -> p.level() == this).toList();
    }

    /** The sound at the block's centre. */
    @Override
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    /**
     * The sound goes to the players of the level within its reach (16 blocks, more for a volume above 1) but the one
     * given, who plays it himself.
     */
    @Override
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
            float pitch) {
        double reach = 16 * Math.max(1, volume);
        for (ServerPlayer player : players())
            if (player != except && player.connection != null && player.distanceToSqr(x, y, z) < reach * reach)
                player.connection.send(new ClientboundSoundPacket(BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound), source,
                        x, y, z, volume, pitch, getRandom().nextLong()));
    }

    /**
     * An explosion of the power at (x, y, z): within that radius the calculator decides which blocks break and which
     * entities are hurt, by the power less the distance.
     */
    public void explode(Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator, double x, double y,
            double z, float power, boolean fire, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion() {};
        BlockPos centre = BlockPos.containing(x, y, z);
        // The blocks in a sphere of the power's radius, and the living entities within it, are
        // tested with no rays and no block resistance. The source, fire and interaction are not
        // used, and the damage is the power less the distance. The game's explosion casts rays
        // weighed by resistance, scales damage by exposure, and can set fires.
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
        Vec3 at = new Vec3(x, y, z);
        for (Entity entity : List.copyOf(getEntities())) {
            double distance = entity.position().distanceTo(at);
            if (distance <= power && entity instanceof LivingEntity living && calculator.shouldDamageEntity(explosion, entity))
                living.hurtServer(this, damageSource, (float) (power - distance));
        }
    }

    /** The block goes to the client at the end of the tick. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (client() != null)
            blocksToSend.add(pos.immutable());
    }

    /** The level of the host's client while its player is in this level, else null. */
    private Level client() {
        return PacketDistributor.serverEnd == null || PacketDistributor.serverEnd.level() != this
                || PacketDistributor.clientEnd == null ? null : PacketDistributor.clientEnd.level();
    }

    /** The level's tick, then what the client is sent of it. */
    @Override
    public void tick() {
        super.tick();
        Level client = client();
        if (client == null)
            return;
        // The client takes each block as it is now, and its block entity's copy the entity's update tag.
        for (BlockPos pos : blocksToSend) {
            client.setBlock(pos, getBlockState(pos), Block.UPDATE_KNOWN_SHAPE);
            BlockEntity here = getBlockEntity(pos), there = client.getBlockEntity(pos);
            if (here != null && there != null)
                there.handleUpdateTag(new ValueInput(here.getUpdateTag(registryAccess()), registryAccess()));
        }
        blocksToSend.clear();
        tracked.values().removeIf(entity -> !entity.sendChanges(this));
        List.copyOf(getEntities()).forEach(this::track);
        PacketDistributor.serverEnd.connection.sendPosition(PacketDistributor.clientEnd);
    }

    /** An entity reaches the client as soon as it is added. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        boolean added = super.addFreshEntity(entity);
        if (added)
            track(entity);
        return added;
    }

    /**
     * The entity reaches the client, unless it is the client's own player or has no type to make a copy from (other
     * players are copied as remote players); the removals not yet sent go first, as a new entity may take the id of
     * one removed.
     */
    private void track(Entity entity) {
        Level client = client();
        if (client == null || entity.isRemoved() || entity == PacketDistributor.serverEnd
                || entity.getType() == null && !(entity instanceof Player) || tracked.containsKey(entity))
            return;
        tracked.values().removeIf(other -> other.sendRemoval(this));
        tracked.put(entity, new ServerEntity(entity, client));
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(PacketDistributor.serverEnd, entity));
    }

    /** Whether blocks tick at the position by the game's rules: where entities tick. */
    public boolean shouldTickBlocksAt(BlockPos pos) {
        return isPositionEntityTicking(pos);
    }

    public boolean isPositionEntityTicking(BlockPos pos) {
        ChunkPos chunk = ChunkPos.containing(pos);
        return getEntities().stream().anyMatch(e -> e instanceof ServerPlayer && !e.isRemoved()
                && ChunkPos.containing(BlockPos.containing(e.position())).distance(chunk) <= SIMULATION_DISTANCE)
                || chunkSource.holds(chunk);
    }

    /**
     * One above the highest block in the column that is not air; every kind named here blocks motion, which a fluid
     * does as well as a block.
     */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // The type is not read: every type counts any block that is not air, or any fluid. The
        // game keeps a heightmap per type, and some types count blocks that are not air but let
        // motion through, or leaves, differently.
        for (int y = MAX_Y - 1; y >= MIN_Y; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            if (!getBlockState(pos).isAir() || !getFluidState(pos).isEmpty())
                return y + 1;
        }
        return MIN_Y;
    }

    public <T extends Entity> List<T> getEntities(EntityType<T> type, Predicate<? super T> filter) {
        @SuppressWarnings("unchecked")
        List<T> ofType = getEntities().stream().filter(e -> !e.isRemoved() && e.getType() == type).map(e -> (T) e).toList();
        return ofType.stream().filter(filter).toList();
    }
}
