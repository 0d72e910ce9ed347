// Stand-in for the game's NBT Tag: the base of every tag, with its type id.
package net.minecraft.nbt;

public interface Tag {
    /** getId() */
    byte m_7060_();

    /** copy() */
    Tag m_6426_();
}
