// Stand-in for the game's numeric tags: byte (1), short (2), int (3), long (4), float (5),
// double (6); one class keeps the value and its type id.
package net.minecraft.nbt;

public final class NumericTag implements Tag {
    private final byte type;
    private final Number value;

    NumericTag(byte type, Number value) {
        this.type = type;
        this.value = value;
    }

    public Number value() {
        return value;
    }

    @Override
    public byte m_7060_() {
        return type;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag other && type == other.type && value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode() * 31 + type;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
