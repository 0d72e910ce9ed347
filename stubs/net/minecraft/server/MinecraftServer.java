// Stand-in for the game's MinecraftServer: the server levels made for it and its player list.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private final PlayerList playerList = new PlayerList(this);

    /** Called by each server level made for this server. */
    public void addLevel(ServerLevel level) {
        levels.add(level);
    }

    /** getAllLevels() */
    public Iterable<ServerLevel> m_129785_() {
        return levels;
    }

    /** getPlayerList() */
    public PlayerList m_6846_() {
        return playerList;
    }
}
