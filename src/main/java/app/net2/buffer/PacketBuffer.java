/*
 * Serves both directions through one shared position: writes grow the backing array and advance
 * it, and reads check against length and advance it. So a buffer filled by writes needs
 * setPosition(0) before it can be read back.
 */
package app.net2.buffer;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Growable byte buffer for protocol bodies and frames. Numbers are big-endian; a string is an
 * unsigned 16-bit length followed by its UTF-8 bytes, and null is written as length 0.
 */
public class PacketBuffer {
    private byte[] data;
    /**
     * The count of valid bytes, kept separate from the capacity data.length.
     */
    private int length;
    private int position;

    public PacketBuffer() {
        data = new byte[64];
    }

    public PacketBuffer(byte[] bytes) {
        // The given array is used directly, not copied, and the position starts at 0.
        data = bytes;
        length = bytes.length;
    }

    private void ensure(int extra) {
        if (position + extra > data.length) {
            // Grows to the larger of double the capacity and the size needed: with capacity 64,
            // position 60 and extra 8, it gives max(128, 68) = 128.
            data = Arrays.copyOf(data, Math.max(data.length * 2, position + extra));
        }
    }

    private void need(int n) {
        // For example, with position 10, n 4 and length 12, 14 > 12 throws before any byte is
        // consumed.
        if (position + n > length) {
            throw new IndexOutOfBoundsException("read past end: " + (position + n) + " > " + length);
        }
    }

    public int length() {
        return length;
    }

    public int remaining() {
        return length - position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void write(byte[] bytes, int offset, int len) {
        ensure(len);
        System.arraycopy(bytes, offset, data, position, len);
        position += len;
        length = Math.max(length, position);
    }

    public void writeBytes(byte[] bytes) {
        write(bytes, 0, bytes.length);
    }

    public void writeByte(int v) {
        write(new byte[] {(byte) v}, 0, 1);
    }

    private void writeShort(int v) {
        write(new byte[] {(byte) (v >> 8), (byte) v}, 0, 2);
    }

    public void writeInt(int v) {
        write(new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v}, 0, 4);
    }

    public void writeLong(long v) {
        writeInt((int) (v >> 32));
        writeInt((int) v);
    }

    public void writeString(String s) {
        byte[] bytes = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
        writeShort(bytes.length);
        writeBytes(bytes);
    }

    public byte readByte() {
        need(1);
        return data[position++];
    }

    public short readShort() {
        need(2);
        short v = (short) (((data[position] & 0xff) << 8) | (data[position + 1] & 0xff));
        position += 2;
        return v;
    }

    public int readInt() {
        need(4);
        int v = 0;
        for (int i = 0; i < 4; i++) {
            v = (v << 8) | (data[position++] & 0xff);
        }
        return v;
    }

    public long readLong() {
        // The high word is read first, matching writeLong. Masking the low word keeps its sign
        // from filling the upper 32 bits, which a low int of -1 would otherwise do.
        return ((long) readInt() << 32) | (readInt() & 0xffffffffL);
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    public void readBytes(byte[] out) {
        need(out.length);
        System.arraycopy(data, position, out, 0, out.length);
        position += out.length;
    }

    public String readString() {
        // The mask makes the length unsigned, so the bytes 0xFF 0xFF give 65535 rather than -1.
        int n = readShort() & 0xffff;
        byte[] bytes = new byte[n];
        readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Drops bytes [from, to) and moves the read position back to the start. */
    public void removeRange(int from, int to) {
        // For length 20, removeRange(0, 8) moves the last 12 bytes to the front and leaves length
        // 12.
        System.arraycopy(data, to, data, from, length - to);
        length -= to - from;
        position = 0;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(data, length);
    }
}
