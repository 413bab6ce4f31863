// Stand-in for Minecraft's net.minecraft.nbt.NbtIo: reads gzipped binary NBT files into the numeric, string, list and
// compound tags of the stand-in, and writes and reads a compound as binary NBT on a stream; only what workling calls.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;

public final class NbtIo {
    private static final byte END = 0, BYTE = 1, SHORT = 2, INT = 3, LONG = 4, FLOAT = 5, DOUBLE = 6, STRING = 8,
            LIST = 9, COMPOUND = 10;

    private NbtIo() {}

    public static CompoundTag readCompressed(Path file, NbtAccounter accounter) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file))))) {
            if (in.readByte() != COMPOUND)
                throw new IOException("Root tag must be a named compound tag");
            in.readUTF();
            return (CompoundTag) read(in, COMPOUND);
        }
    }

    /** A compound without a name, as {@link #write} puts it. */
    public static CompoundTag read(DataInput in) throws IOException {
        // This reads a bare payload with no type byte or name in front. Minecraft's NbtIo.read and
        // write put a compound type byte and an empty name before the payload, so streams from the
        // two do not mix.
        return (CompoundTag) read(in, COMPOUND);
    }

    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        write(out, tag);
    }

    private static byte type(Tag tag) {
        return switch (tag) {
            case NumericTag(Byte value) -> BYTE;
            case NumericTag(Short value) -> SHORT;
            case NumericTag(Integer value) -> INT;
            case NumericTag(Long value) -> LONG;
            case NumericTag(Float value) -> FLOAT;
            case NumericTag numeric -> DOUBLE;
            case StringTag string -> STRING;
            case ListTag list -> LIST;
            default -> COMPOUND;
        };
    }

    private static void write(DataOutput out, Tag tag) throws IOException {
        switch (tag) {
            case NumericTag(Number value) -> {
                switch (type(tag)) {
                    case BYTE -> out.writeByte(value.byteValue());
                    case SHORT -> out.writeShort(value.shortValue());
                    case INT -> out.writeInt(value.intValue());
                    case LONG -> out.writeLong(value.longValue());
                    case FLOAT -> out.writeFloat(value.floatValue());
                    default -> out.writeDouble(value.doubleValue());
                }
            }
            case StringTag(String value) -> out.writeUTF(value);
            case ListTag list -> {
                out.writeByte(list.isEmpty() ? END : type(list.getFirst()));
                out.writeInt(list.size());
                for (Tag element : list)
                    write(out, element);
            }
            default -> {
                CompoundTag compound = (CompoundTag) tag;
                for (String key : compound.keySet()) {
                    out.writeByte(type(compound.get(key)));
                    out.writeUTF(key);
                    write(out, compound.get(key));
                }
                out.writeByte(END);
            }
        }
    }

    private static Tag read(DataInput in, byte type) throws IOException {
        return switch (type) {
            case BYTE -> new NumericTag(in.readByte());
            case SHORT -> new NumericTag(in.readShort());
            case INT -> new NumericTag(in.readInt());
            case LONG -> new NumericTag(in.readLong());
            case FLOAT -> new NumericTag(in.readFloat());
            case DOUBLE -> new NumericTag(in.readDouble());
            case STRING -> StringTag.valueOf(in.readUTF());
            case LIST -> {
                byte elements = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++)
                    list.add(read(in, elements));
                yield list;
            }
            case COMPOUND -> {
                CompoundTag compound = new CompoundTag();
                for (byte next = in.readByte(); next != END; next = in.readByte())
                    compound.put(in.readUTF(), read(in, next));
                yield compound;
            }
            // Byte, int and long array tags end here as unsupported, though Minecraft's NbtIo
            // reads them.
            default -> throw new IOException("Unsupported tag type " + type);
        };
    }

    /** Writes the compound, without a name, as a gzipped binary NBT file. */
    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        try (java.io.DataOutputStream out = new java.io.DataOutputStream(new java.io.BufferedOutputStream(
                new java.util.zip.GZIPOutputStream(Files.newOutputStream(file))))) {
            out.writeByte(COMPOUND);
            out.writeUTF("");
            write(tag, out);
        }
    }
}
