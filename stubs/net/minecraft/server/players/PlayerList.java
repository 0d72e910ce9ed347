// Stand-in for the game's PlayerList: the server's players, i.e. those in its levels.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** getPlayers() */
    public List<ServerPlayer> m_11314_() {
        // A new list on each call, unlike the game's live list.
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerLevel level : server.m_129785_()) {
            players.addAll(level.m_6907_());
        }
        return players;
    }

    /** getPlayer(uuid): null when no player has it */
    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer player : m_11314_()) {
            if (player.m_20148_().equals(uuid)) {
                return player;
            }
        }
        return null;
    }
}
