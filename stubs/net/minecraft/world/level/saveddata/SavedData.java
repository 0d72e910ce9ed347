// Stand-in for the game's SavedData: per-level data saved to a file when marked dirty.
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public abstract class SavedData {
    private boolean dirty;

    /** save(tag) */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty() */
    public void m_77762_() {
        m_77760_(true);
    }

    /** setDirty(dirty) */
    public void m_77760_(boolean dirty) {
        this.dirty = dirty;
    }

    /** isDirty() */
    public boolean m_77764_() {
        return dirty;
    }

    /** save(file): writes the data under "data" and clears the dirty mark, when dirty */
    public void m_77757_(File file) {
        if (!dirty) {
            return;
        }
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", m_7176_(new CompoundTag()));
        try {
            NbtIo.m_128955_(root, file);
        } catch (IOException e) {
            // A failed write throws here, where the game's SavedData only logs it.
            throw new UncheckedIOException("Could not save data " + file, e);
        }
        m_77760_(false);
    }
}
