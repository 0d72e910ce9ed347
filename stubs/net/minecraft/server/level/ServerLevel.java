// Stand-in for the game's ServerLevel: a server-side level; its saved data lives in a folder
// of the game folder.
package net.minecraft.server.level;

import java.io.File;

import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel {
    private final DimensionDataStorage dataStorage;

    public ServerLevel(File dataFolder) {
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    /** getDataStorage() */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }
}
