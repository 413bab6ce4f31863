// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf: only what workling calls. A heap buffer with
// the game's variable-length ints.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;
import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {

    public FriendlyByteBuf() {
        super(UnpooledByteBufAllocator.DEFAULT, 64, Integer.MAX_VALUE);
    }

    /** Seven bits a byte, low bits first; the high bit says another byte follows. */
    public static void writeVarInt(ByteBuf buffer, int value) {
        while ((value & ~0x7F) != 0) {
            buffer.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buffer.writeByte(value);
    }

    public static int readVarInt(ByteBuf buffer) {
        int value = 0;
        // There is no cap on length here. Minecraft's reader throws once a VarInt runs past five
        // bytes, while this keeps reading as long as high bits are set.
        for (int shift = 0; ; shift += 7) {
            byte b = buffer.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0)
                return value;
        }
    }

    public FriendlyByteBuf writeVarInt(int value) {
        writeVarInt(this, value);
        return this;
    }

    public int readVarInt() {
        return readVarInt(this);
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        BlockPos.STREAM_CODEC.encode(this, pos);
        return this;
    }

    public BlockPos readBlockPos() {
        return BlockPos.STREAM_CODEC.decode(this);
    }

    /** Its UTF-8 bytes after their count; longer than maxLength characters throws. */
    public FriendlyByteBuf writeUtf(String text, int maxLength) {
        ByteBufCodecs.STRING_UTF8.encode(this, checkLength(text, maxLength));
        return this;
    }

    public String readUtf(int maxLength) {
        return checkLength(ByteBufCodecs.STRING_UTF8.decode(this), maxLength);
    }

    private static String checkLength(String text, int maxLength) {
        if (text.length() > maxLength)
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        return text;
    }
}
