// Stand-in for Mojang's Codec: only the unit codec features are built with; nothing is encoded.
package com.mojang.serialization;

public interface Codec<A> {
    /** The codec of a single constant value. */
    static <A> Codec<A> unit(A value) {
        // Does nothing; the game's unit codec yields its value.
        return new Codec<>() {
        };
    }
}
