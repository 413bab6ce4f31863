// Stand-in for Minecraft's net.minecraft.server.players.PlayerList: the players online, only what workling calls.
// Joining and leaving fire NeoForge's login and logout events.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerPlayer> playersByUUID = new java.util.HashMap<>();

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

    /** The player joins: connected, in its level, known by name, and announced. */
    public void placeNewPlayer(ServerPlayer player) {
        player.connection = new ServerGamePacketListenerImpl(player);
        players.add(player);
        player.level().addFreshEntity(player);
        server.services().nameToIdCache().add(player.getGameProfile());
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** The player leaves: announced while still in its level, then taken out. */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        player.discard();
    }
}
