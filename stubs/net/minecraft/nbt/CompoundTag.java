// Stand-in for the game's CompoundTag (type 10): named tags; a missing or mistyped key reads as
// zero, false, "" or an empty tag, as in the game.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Keeps insertion order, so NbtIo writes keys in put order; the game's compound uses a HashMap
     * with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    private Number number(String key) {
        return tags.get(key) instanceof NumericTag tag ? tag.value() : 0;
    }

    /** put(key, tag) */
    public Tag m_128365_(String key, Tag tag) {
        // A null tag is stored here; the game's put throws IllegalArgumentException for a null
        // value.
        return tags.put(key, tag);
    }

    /** putByte */
    public void m_128344_(String key, byte value) {
        tags.put(key, new NumericTag((byte) 1, value));
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        tags.put(key, new NumericTag((byte) 3, value));
    }

    /** putLong */
    public void m_128356_(String key, long value) {
        tags.put(key, new NumericTag((byte) 4, value));
    }

    /** putFloat */
    public void m_128350_(String key, float value) {
        tags.put(key, new NumericTag((byte) 5, value));
    }

    /** putDouble */
    public void m_128347_(String key, double value) {
        tags.put(key, new NumericTag((byte) 6, value));
    }

    /** putString */
    public void m_128359_(String key, String value) {
        tags.put(key, StringTag.m_129297_(value));
    }

    /** putBoolean: a byte of 0 or 1 */
    public void m_128379_(String key, boolean value) {
        m_128344_(key, (byte) (value ? 1 : 0));
    }

    /** putUUID: kept as its two longs */
    public void m_128362_(String key, UUID value) {
        // The game's putUUID stores one int-array tag of four ints under the key itself, not two
        // longs under the key plus Most and Least; hasUUID and getUUID here read only this
        // two-long form.
        m_128356_(key + "Most", value.getMostSignificantBits());
        m_128356_(key + "Least", value.getLeastSignificantBits());
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return tags.get(key + "Most") instanceof NumericTag && tags.get(key + "Least") instanceof NumericTag;
    }

    /** getUUID */
    public UUID m_128342_(String key) {
        return new UUID(m_128454_(key + "Most"), m_128454_(key + "Least"));
    }

    /** get(key) */
    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    /** getByte */
    public byte m_128445_(String key) {
        return number(key).byteValue();
    }

    /** getInt */
    public int m_128451_(String key) {
        return number(key).intValue();
    }

    /** getLong */
    public long m_128454_(String key) {
        return number(key).longValue();
    }

    /** getFloat */
    public float m_128457_(String key) {
        return number(key).floatValue();
    }

    /** getDouble */
    public double m_128459_(String key) {
        return number(key).doubleValue();
    }

    /** getString */
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag tag ? tag.m_7916_() : "";
    }

    /** getBoolean */
    public boolean m_128471_(String key) {
        return m_128445_(key) != 0;
    }

    /** getCompound: an empty compound when absent */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** getList(key, elementType): an empty list when absent or of another element type */
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list) {
            if (list.isEmpty() || list.get(0).m_7060_() == elementType) {
                return list;
            }
        }
        return new ListTag();
    }

    /** contains(key) */
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** contains(key, type): type 99 matches any number */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        if (tag == null) {
            return false;
        }
        return tag.m_7060_() == type || (type == 99 && tag instanceof NumericTag);
    }

    /** remove */
    public void m_128473_(String key) {
        tags.remove(key);
    }

    /** getAllKeys */
    public Set<String> m_128431_() {
        return tags.keySet();
    }

    /** isEmpty */
    public boolean m_128456_() {
        return tags.isEmpty();
    }

    /** merge(other): other's entries over this one's, compounds merged deeply */
    public CompoundTag m_128391_(CompoundTag other) {
        for (Map.Entry<String, Tag> entry : other.tags.entrySet()) {
            if (entry.getValue() instanceof CompoundTag sub && tags.get(entry.getKey()) instanceof CompoundTag mine) {
                mine.m_128391_(sub);
            } else {
                tags.put(entry.getKey(), entry.getValue().m_6426_());
            }
        }
        return this;
    }

    @Override
    public byte m_7060_() {
        return 10;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && tags.equals(other.tags);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tags);
    }

    @Override
    public String toString() {
        // Prints Java map form such as {a=1}; the game prints SNBT such as {a:1}.
        return tags.toString();
    }

    // Plain-named aliases, as some mod lines call them.
    public Tag put(String key, Tag tag) { return m_128365_(key, tag); }
    public void putInt(String key, int value) { m_128405_(key, value); }
    public void putLong(String key, long value) { m_128356_(key, value); }
    public void putString(String key, String value) { m_128359_(key, value); }
    public void putBoolean(String key, boolean value) { m_128379_(key, value); }
    public int getInt(String key) { return m_128451_(key); }
    public long getLong(String key) { return m_128454_(key); }
    public String getString(String key) { return m_128461_(key); }
    public boolean getBoolean(String key) { return m_128471_(key); }
    public CompoundTag getCompound(String key) { return m_128469_(key); }
    public boolean contains(String key, int type) { return m_128425_(key, type); }
    public void remove(String key) { m_128473_(key); }
}
