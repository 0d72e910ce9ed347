// Stand-in for the game's Holder: a registry entry known by its key; its tags are the TagKeys
// that list the key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public record Holder<T>(ResourceKey<T> key) {
    /** is(tag) */
    public boolean m_203656_(TagKey<T> tag) {
        return tag.contains(key.m_135782_());
    }
}
