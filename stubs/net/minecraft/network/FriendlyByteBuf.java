// Stand-in for the game's FriendlyByteBuf: a growable byte buffer, written at its end and read from its start (big-endian).
package net.minecraft.network;

import java.util.Arrays;

public class FriendlyByteBuf {
    private byte[] bytes;
    private int writerIndex;
    private int readerIndex;

    public FriendlyByteBuf() {
        this(new byte[0]);
    }

    /** A buffer holding these bytes, ready to be read. */
    public FriendlyByteBuf(byte[] bytes) {
        this.bytes = bytes.clone();
        this.writerIndex = bytes.length;
    }

    public FriendlyByteBuf writeInt(int value) {
        if (writerIndex + 4 > bytes.length) {
            bytes = Arrays.copyOf(bytes, Math.max(16, (writerIndex + 4) * 2));
        }
        for (int shift = 24; shift >= 0; shift -= 8) {
            bytes[writerIndex++] = (byte) (value >>> shift);
        }
        return this;
    }

    public int readInt() {
        if (readableBytes() < 4) {
            throw new IndexOutOfBoundsException("readInt needs 4 bytes, " + readableBytes() + " left");
        }
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | (bytes[readerIndex++] & 0xFF);
        }
        return value;
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    /** The bytes not read yet. */
    public byte[] toByteArray() {
        return Arrays.copyOfRange(bytes, readerIndex, writerIndex);
    }
}
