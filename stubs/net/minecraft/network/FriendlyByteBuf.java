// Stand-in for the game's FriendlyByteBuf on a netty ByteBuf: booleans, var-ints, positions as longs and length-checked UTF-8 strings.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;

public final class FriendlyByteBuf {
    private final ByteBuf buffer;

    public FriendlyByteBuf(ByteBuf buffer) {
        this.buffer = buffer;
    }

    public void writeBoolean(boolean value) {
        buffer.writeBoolean(value);
    }

    public boolean readBoolean() {
        return buffer.readBoolean();
    }

    public void m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            buffer.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buffer.writeByte(value);
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte next = buffer.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalArgumentException("VarInt too big");
    }

    public void m_130064_(BlockPos pos) {
        buffer.writeLong(pos.m_121878_());
    }

    public BlockPos m_130135_() {
        return BlockPos.m_122022_(buffer.readLong());
    }

    public void m_130072_(String value, int maxLength) {
        if (value.length() > maxLength) {
            // The game's buffer throws netty's EncoderException here, and also when the bytes
            // exceed three per allowed character.
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        buffer.writeBytes(bytes);
    }

    public String m_130136_(int maxLength) {
        int bytes = m_130242_();
        if (bytes < 0 || bytes > maxLength * 3) {
            // The game's buffer throws netty's DecoderException for these cases instead.
            throw new IllegalArgumentException("Bad string length " + bytes + " (max " + maxLength + " characters)");
        }
        String value = buffer.readCharSequence(bytes, StandardCharsets.UTF_8).toString();
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        return value;
    }
}
