// Stand-in for Minecraft 1.21.1's FriendlyByteBuf; it wraps the Netty ByteBuf that the game's extends.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    /** Seven bits a byte, low first; the high bit says another byte follows. */
    public FriendlyByteBuf writeVarInt(int value) {
        for (; (value & ~0x7F) != 0; value >>>= 7) this.source.writeByte(value & 0x7F | 0x80);
        this.source.writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int i = 0; i < 5; i++) {
            byte b = this.source.readByte();
            value |= (b & 0x7F) << i * 7;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }

    public FriendlyByteBuf writeUtf(String string, int maxLength) {
        // The game throws Netty's EncoderException here and also checks the encoded byte length;
        // this stub checks only the character count and throws IllegalStateException.
        if (string.length() > maxLength) throw new IllegalStateException("String too big (max " + maxLength + ")");
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        this.source.writeBytes(bytes);
        return this;
    }

    /** A character takes at most three bytes, so more than maxLength * 3 bytes is refused unread. */
    public String readUtf(int maxLength) {
        int length = readVarInt();
        if (length > maxLength * 3) throw new IllegalStateException("String buffer too long: " + length);
        String string = this.source.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (string.length() > maxLength) throw new IllegalStateException("String too long: " + string.length());
        return string;
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        this.source.writeLong(pos.asLong());
        return this;
    }

    public BlockPos readBlockPos() { return BlockPos.of(this.source.readLong()); }

    public FriendlyByteBuf writeFloat(float value) {
        this.source.writeFloat(value);
        return this;
    }

    public float readFloat() { return this.source.readFloat(); }

    public FriendlyByteBuf writeBoolean(boolean value) {
        this.source.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() { return this.source.readBoolean(); }
}
