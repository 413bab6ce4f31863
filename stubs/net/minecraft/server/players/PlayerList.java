// Stand-in for Minecraft's net.minecraft.server.players.PlayerList: the players on the server, only what workling
// calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private int simulationDistance = 10;

    /** A player joins. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.level().addFreshEntity(player);
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : players)
            if (player.getUUID().equals(id))
                return player;
        return null;
    }

    public int getSimulationDistance() {
        return simulationDistance;
    }
}
