// Stand-in for the game's Registry: ids mapped to values, both ways.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();

    public void register(ResourceLocation id, T value) {
        // A repeated id overwrites here; the game's registry throws.
        byId.put(id, value);
        byValue.put(value, id);
    }

    /** getKey(value) */
    public ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }

    /** get(id) */
    public T m_7745_(ResourceLocation id) {
        return byId.get(id);
    }
}
