// Stand-in for the game's TagKey: a named tag of one registry, holding the ids of its members.
package net.minecraft.tags;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;
    /**
     * The game's TagKey holds no members; here they live on the key.
     */
    private final Set<ResourceLocation> members = new LinkedHashSet<>();

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /** create(registry, location), with the ids ("ns:path", or a "minecraft" path) of its members */
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location, String... members) {
        TagKey<T> tag = new TagKey<>(registry, location);
        Arrays.stream(members).map(ResourceLocation::new).forEach(tag.members::add);
        return tag;
    }

    /** Adds a member, as a data pack naming it in the tag would. */
    public void add(ResourceLocation member) {
        members.add(member);
    }

    public boolean contains(ResourceLocation member) {
        return members.contains(member);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TagKey<?> other && registry.equals(other.registry) && location.equals(other.location);
    }

    @Override
    public int hashCode() {
        return Objects.hash(registry, location);
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.m_135782_() + " / " + location + "]";
    }
}
