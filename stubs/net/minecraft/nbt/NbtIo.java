// Stand-in for Minecraft's net.minecraft.nbt.NbtIo: reads and writes gzipped binary NBT files of the numeric, string,
// list and compound tags of the stand-in; only what workling calls.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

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

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(file))))) {
            out.writeByte(COMPOUND);
            out.writeUTF("");
            write(out, tag);
        }
    }

    private static byte type(Tag tag) {
        return switch (tag) {
            case NumericTag n when n.value() instanceof Byte -> BYTE;
            case NumericTag n when n.value() instanceof Short -> SHORT;
            case NumericTag n when n.value() instanceof Long -> LONG;
            case NumericTag n when n.value() instanceof Float -> FLOAT;
            case NumericTag n when n.value() instanceof Double -> DOUBLE;
            case NumericTag n -> INT;
            case StringTag s -> STRING;
            case ListTag l -> LIST;
            default -> COMPOUND;
        };
    }

    private static void write(DataOutput out, Tag tag) throws IOException {
        switch (tag) {
            case NumericTag n -> {
                switch (type(n)) {
                    case BYTE -> out.writeByte(n.value().byteValue());
                    case SHORT -> out.writeShort(n.value().shortValue());
                    case LONG -> out.writeLong(n.value().longValue());
                    case FLOAT -> out.writeFloat(n.value().floatValue());
                    case DOUBLE -> out.writeDouble(n.value().doubleValue());
                    default -> out.writeInt(n.value().intValue());
                }
            }
            case StringTag s -> out.writeUTF(s.value());
            case ListTag list -> {
                out.writeByte(list.isEmpty() ? END : type(list.get(0)));
                out.writeInt(list.size());
                for (Tag element : list)
                    write(out, element);
            }
            case CompoundTag compound -> {
                for (String key : compound.keySet()) {
                    out.writeByte(type(compound.get(key)));
                    out.writeUTF(key);
                    write(out, compound.get(key));
                }
                out.writeByte(END);
            }
            default -> throw new IOException("Unsupported tag " + tag);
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
            default -> throw new IOException("Unsupported tag type " + type);
        };
    }
}
