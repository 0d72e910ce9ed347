// Stand-in for the game's DimensionDataStorage: a level's saved data, one file per name in its
// data folder.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final File dataFolder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    private File file(String name) {
        return new File(dataFolder, name + ".dat");
    }

    /** computeIfAbsent(load, create, name): cached, else read from its file, else created */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = (T) cache.get(name);
        if (data == null) {
            try {
                CompoundTag root = NbtIo.m_128953_(file(name));
                data = root != null ? load.apply(root.m_128469_("data")) : create.get();
            } catch (IOException e) {
                // A failed read throws here; the game's storage logs it and creates new data.
                throw new UncheckedIOException(e);
            }
            cache.put(name, data);
        }
        return data;
    }

    /** save(): writes every dirty entry */
    public void m_78151_() {
        dataFolder.mkdirs();
        cache.forEach((name, data) -> data.m_77757_(file(name)));
    }
}
