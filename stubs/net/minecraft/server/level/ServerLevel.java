// Stand-in for the game's ServerLevel: a server-side level; its saved data lives in a folder
// of the game folder.
package net.minecraft.server.level;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements WorldGenLevel {
    private final DimensionDataStorage dataStorage;

    public ServerLevel(File dataFolder) {
        super(Level.f_46428_, false);
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    /** getDataStorage() */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** getLevel() */
    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    /** getEntity(uuid): null when no entity of the level has it */
    public Entity m_8791_(UUID uuid) {
        for (Entity entity : getEntities()) {
            if (entity.m_20148_().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    /** players() */
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : getEntities()) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }
}
