// Stand-in for the game's NbtIo: writes and reads a compound in the binary NBT layout.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class NbtIo {
    private NbtIo() {
    }

    /** write(tag, file) */
    public static void m_128955_(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file.toPath()))) {
            out.writeByte(10);
            out.writeUTF("");
            writePayload(tag, out);
        }
    }

    /** read(file): null when the file does not exist */
    public static CompoundTag m_128953_(File file) throws IOException {
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file.toPath()))) {
            if (in.readByte() != 10) {
                throw new IOException("Root tag must be a compound: " + file);
            }
            in.readUTF();
            return (CompoundTag) readPayload((byte) 10, in);
        }
    }

    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof NumericTag n) {
            switch (n.m_7060_()) {
                case 1 -> out.writeByte(n.value().byteValue());
                case 2 -> out.writeShort(n.value().shortValue());
                case 3 -> out.writeInt(n.value().intValue());
                case 4 -> out.writeLong(n.value().longValue());
                case 5 -> out.writeFloat(n.value().floatValue());
                default -> out.writeDouble(n.value().doubleValue());
            }
        } else if (tag instanceof StringTag s) {
            out.writeUTF(s.m_7916_());
        } else if (tag instanceof ListTag list) {
            out.writeByte(list.isEmpty() ? 0 : list.get(0).m_7060_());
            out.writeInt(list.size());
            for (Tag element : list) {
                writePayload(element, out);
            }
        } else if (tag instanceof CompoundTag compound) {
            for (String key : compound.m_128431_()) {
                Tag value = compound.m_128423_(key);
                out.writeByte(value.m_7060_());
                out.writeUTF(key);
                writePayload(value, out);
            }
            out.writeByte(0);
        } else {
            throw new IOException("Unsupported tag " + tag);
        }
    }

    /**
     * No nesting depth limit here; the game's reader throws once compounds or lists nest deeper
     * than 512.
     */
    private static Tag readPayload(byte type, DataInput in) throws IOException {
        switch (type) {
            case 1: return new NumericTag(type, in.readByte());
            case 2: return new NumericTag(type, in.readShort());
            case 3: return new NumericTag(type, in.readInt());
            case 4: return new NumericTag(type, in.readLong());
            case 5: return new NumericTag(type, in.readFloat());
            case 6: return new NumericTag(type, in.readDouble());
            case 8: return StringTag.m_129297_(in.readUTF());
            case 9: {
                byte elementType = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) {
                    list.add(readPayload(elementType, in));
                }
                return list;
            }
            case 10: {
                CompoundTag compound = new CompoundTag();
                for (byte t = in.readByte(); t != 0; t = in.readByte()) {
                    String key = in.readUTF();
                    compound.m_128365_(key, readPayload(t, in));
                }
                return compound;
            }
            // Byte, int and long arrays (types 7, 11 and 12), which the game reads, fail here with
            // this IOException.
            default: throw new IOException("Unknown tag type " + type);
        }
    }
}
