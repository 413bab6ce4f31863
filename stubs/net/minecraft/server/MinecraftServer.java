// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: the overworld, the nether and the players, ticked by
// the host; only what workling calls.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.features.TreeFeatures;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.NameToIdCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final RegistryAccess registryAccess = new RegistryAccess.Loaded();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Services services = new Services(new NameToIdCache());
    private final RecipeManager recipeManager = new RecipeManager();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Path worldPath;
    private int tickCount;

    public MinecraftServer(Path worldPath) {
        this.worldPath = worldPath;
        // Only these two levels exist, so getLevel gives null for the End, which Minecraft's
        // server also has.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
        TreeFeatures.bootstrap(registryAccess.lookupOrThrow(Registries.FEATURE));
    }

    /** The registries loaded from data. */
    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    /** Null for a dimension this server does not have. */
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    /** The advancements loaded from data. */
    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public Services services() {
        return services;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldPath.resolve(resource.id());
    }

    public int getTickCount() {
        return tickCount;
    }

    /** One server tick: every level ticks, then the mod's end-of-tick listeners run. */
    public void tickServer() {
        tickCount++;
        levels.values().forEach(ServerLevel::tick);
        // Only the Post event is sent; a NeoForge server also posts ServerTickEvent.Pre before the
        // levels tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
