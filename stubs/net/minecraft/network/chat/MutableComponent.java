// Stand-in for the game's MutableComponent: keeps a literal text or a translation key.
package net.minecraft.network.chat;

import java.util.Objects;

public class MutableComponent implements Component {
    private final String text;
    private final String key;

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    /** The translation key, or null for literal text. */
    public String key() {
        return key;
    }

    @Override
    public String getString() {
        return key != null ? key : text;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent other && Objects.equals(text, other.text) && Objects.equals(key, other.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key);
    }

    @Override
    public String toString() {
        return getString();
    }
}
