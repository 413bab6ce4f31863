// Stand-in for Minecraft's net.minecraft.server.players.PlayerList: the players online, only what workling calls.
// Joining and leaving fire NeoForge's login and logout events; a player that leaves is saved, and loaded when it joins
// again (in memory: nothing is written to disk).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerPlayer> playersByUUID = new HashMap<>();
    /** Each player that left, as it was saved. */
    private final Map<UUID, CompoundTag> saved = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    /** The online player with the id, or null. */
    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(playersByUUID.get(id));
    }

    /** Players counted as online by their id besides those who joined, as the game's own map lets them be put in. */
    public Map<UUID, ServerPlayer> getPlayersByUUID() {
        return playersByUUID;
    }

    /** In chunks, the server's. */
    public int getSimulationDistance() {
        return ServerLevel.SIMULATION_DISTANCE;
    }

    /** The player joins: loaded as saved when it last left, connected, in its level, known by name, and announced. */
    public void placeNewPlayer(ServerPlayer player) {
        CompoundTag data = saved.get(player.getUUID());
        if (data != null)
            player.load(new ValueInput(data));
        player.connection = new ServerGamePacketListenerImpl(player);
        players.add(player);
        player.level().addFreshEntity(player);
        server.services().nameToIdCache().add(player.getGameProfile());
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** The player leaves: announced while still in its level, saved, then taken out. */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        CompoundTag data = new CompoundTag();
        player.saveWithoutId(new ValueOutput(data));
        saved.put(player.getUUID(), data);
        players.remove(player);
        player.discard();
    }

    /**
     * The player comes back after dying: a new player object with the old one's id takes its place, with what it keeps
     * on death and the host's client connection where the old one had it, and the game's listeners hear of it.
     */
    public ServerPlayer respawn(ServerPlayer player) {
        // The new player is not moved to a bed or the world spawn. The game's respawn finds such a
        // point and may change the level for it.
        ServerPlayer fresh = new ServerPlayer(player.level(), player.getGameProfile());
        fresh.setId(player.getId());
        fresh.restoreFrom(player);
        fresh.connection = new ServerGamePacketListenerImpl(fresh);
        if (PacketDistributor.serverEnd == player)
            PacketDistributor.serverEnd = fresh;
        players.set(players.indexOf(player), fresh);
        player.discard();
        fresh.level().addFreshEntity(fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
        return fresh;
    }
}
