// Stand-in for Minecraft's net.minecraft.nbt.NbtIo: reads gzipped binary NBT files into the numeric, string, list and
// compound tags of the stand-in; only what workling calls.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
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
