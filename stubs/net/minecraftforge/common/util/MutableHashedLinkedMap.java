// Stand-in for Forge's MutableHashedLinkedMap: entries kept in insertion order, keys matched by a given sameness, with insertion after a key.
package net.minecraftforge.common.util;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

public class MutableHashedLinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {
    private final List<Map.Entry<K, V>> entries = new ArrayList<>();
    private final BiPredicate<? super K, ? super K> same;

    public MutableHashedLinkedMap(BiPredicate<? super K, ? super K> same) {
        this.same = same;
    }

    /** Adds at the end; a key already there keeps its place and takes the new value. */
    public V put(K key, V value) {
        int at = indexOf(key);
        if (at >= 0) {
            return entries.set(at, new AbstractMap.SimpleEntry<>(key, value)).getValue();
        }
        entries.add(new AbstractMap.SimpleEntry<>(key, value));
        return null;
    }

    /** Puts the key right after the given one (moving it if already there); at the end when that one is absent. */
    public V putAfter(K after, K key, V value) {
        int old = indexOf(key);
        V previous = old >= 0 ? entries.remove(old).getValue() : null;
        int at = indexOf(after);
        entries.add(at < 0 ? entries.size() : at + 1, new AbstractMap.SimpleEntry<>(key, value));
        return previous;
    }

    /**
     * Scans entry by entry with the sameness test, unlike Forge's map, which hashes keys for
     * lookup.
     */
    private int indexOf(K key) {
        for (int i = 0; i < entries.size(); i++) {
            if (same.test(entries.get(i).getKey(), key)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        return List.copyOf(entries).iterator();
    }
}
