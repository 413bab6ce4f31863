// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: only what workling calls. A position ticks
// entities where a player of this level is within the simulation distance of its chunk, or a ticket holds it.
package net.minecraft.server.level;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    /** In chunks. */
    public static final int SIMULATION_DISTANCE = 8;

    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage(this);
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }

    /** Every chunk is kept loaded, so loading one is nothing more. */
    public void getChunk(int x, int z) {
    }

    @Override
    public boolean shouldTickBlocksAt(BlockPos pos) {
        return isPositionEntityTicking(pos);
    }

    public boolean isPositionEntityTicking(BlockPos pos) {
        ChunkPos chunk = ChunkPos.containing(pos);
        return getEntities().stream().anyMatch(e -> e instanceof ServerPlayer && !e.isRemoved()
                && ChunkPos.containing(BlockPos.containing(e.position())).distance(chunk) <= SIMULATION_DISTANCE)
                || chunkSource.holds(chunk);
    }

    /** One above the highest block in the column that is neither air nor a fluid. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = MAX_Y - 1; y >= MIN_Y; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            if (!getBlockState(pos).isAir() && getFluidState(pos).isEmpty())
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
