// Stand-in for the game's GossipContainer: a villager's gossip entries, kept as tags.
package net.minecraft.world.entity.ai.gossip;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

public class GossipContainer {
    private final ListTag entries = new ListTag();

    public ListTag getEntries() {
        return entries;
    }

    /** store(ops): the entries written in the ops' format (here NBT) */
    public Tag m_262795_(NbtOps ops) {
        return entries.m_6426_();
    }
}
