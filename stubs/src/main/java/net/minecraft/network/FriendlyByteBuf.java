// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with separate read and write positions.
package net.minecraft.network;

import java.util.Arrays;

/**
 * Unlike Minecraft's buffer, this does not wrap Netty's ByteBuf; it holds one byte array that at
 * least doubles when full.
 */
public class FriendlyByteBuf {

    private byte[] bytes = new byte[64];
    private int readerIndex;
    private int writerIndex;

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    private void ensureWritable(int n) {
        if (writerIndex + n > bytes.length) {
            bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, writerIndex + n));
        }
    }

    private void ensureReadable(int n) {
        if (readableBytes() < n) {
            throw new IndexOutOfBoundsException("Need " + n + " bytes, " + readableBytes() + " left");
        }
    }

    private FriendlyByteBuf writeByte(int value) {
        ensureWritable(1);
        bytes[writerIndex++] = (byte) value;
        return this;
    }

    private byte readByte() {
        ensureReadable(1);
        return bytes[readerIndex++];
    }

    /** Big-endian. */
    public FriendlyByteBuf writeInt(int value) {
        return writeByte(value >>> 24).writeByte(value >>> 16).writeByte(value >>> 8).writeByte(value);
    }

    public int readInt() {
        ensureReadable(4);
        return (readByte() & 0xFF) << 24 | (readByte() & 0xFF) << 16 | (readByte() & 0xFF) << 8 | readByte() & 0xFF;
    }

    /** Seven bits per byte, low bits first; the high bit marks that more follow. */
    private FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    private int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    /** The length as a VarInt, then the bytes. */
    public FriendlyByteBuf writeByteArray(byte[] array) {
        writeVarInt(array.length);
        ensureWritable(array.length);
        System.arraycopy(array, 0, bytes, writerIndex, array.length);
        writerIndex += array.length;
        return this;
    }

    public byte[] readByteArray() {
        int length = readVarInt();
        if (length < 0 || length > readableBytes()) {
            // Minecraft throws Netty's DecoderException here; this stub throws
            // IllegalStateException.
            throw new IllegalStateException("ByteArray with size " + length + " is bigger than allowed " + readableBytes());
        }
        byte[] array = Arrays.copyOfRange(bytes, readerIndex, readerIndex + length);
        readerIndex += length;
        return array;
    }
}
