/*
 * Checks PacketBuffer by writing values, moving the position back with setPosition(0) and reading
 * them again. Length and position are tracked apart, so remaining shows what a reader has not
 * reached yet. Removing bytes and overrunning the data are covered as well.
 */
package app.net2.buffer;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The one body and frame buffer: big-endian signed numbers, strings as a u16 length and UTF-8,
 * removeRange rewinding, and reads past the end failing (NetworkClient turns that into state -1).
 */
public class PacketBufferTest {

    private static byte[] bytes(int... v) {
        // Each int is cut to its low byte, so 0xfe becomes -2.
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = (byte) v[i];
        }
        return b;
    }

    @Test
    public void numbersAreBigEndianAndSigned() {
        PacketBuffer b = new PacketBuffer();
        b.writeByte(0xfe);
        b.writeInt(0x01020304);
        b.writeLong(-2L);
        b.writeLong(Double.doubleToLongBits(1.5));
        b.writeBytes(bytes(0xff, 0xfe));
        // Only the first 13 bytes are compared: 1 byte, a 4-byte int and an 8-byte long. The total
        // of 23 adds the double's 8 bytes and the 2 raw bytes.
        assertArrayEquals(bytes(0xfe, 1, 2, 3, 4, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xfe),
                java.util.Arrays.copyOf(b.toByteArray(), 13));
        assertEquals(23, b.length());
        b.setPosition(0);
        assertEquals(-2, b.readByte());
        assertEquals(0x01020304, b.readInt());
        assertEquals(-2L, b.readLong());
        assertEquals(1.5, b.readDouble(), 0);
        // The raw 0xff 0xfe, read as a short, give -2.
        assertEquals(-2, b.readShort());
        assertEquals(0, b.remaining());
    }

    @Test
    public void stringsAreLengthAndUtf8AndNullIsEmpty() {
        PacketBuffer b = new PacketBuffer();
        b.writeString(null);
        b.writeString("");
        b.writeString("é中");
        // null and "" each write a zero length; "é中" is 5 UTF-8 bytes, 2 plus 3.
        assertArrayEquals(bytes(0, 0, 0, 0, 0, 5, 0xc3, 0xa9, 0xe4, 0xb8, 0xad), b.toByteArray());
        // a length above 32767 is unsigned
        char[] big = new char[40000];
        java.util.Arrays.fill(big, 'a');
        b.writeString(new String(big));
        b.setPosition(0);
        assertEquals("", b.readString());
        assertEquals("", b.readString());
        assertEquals("é中", b.readString());
        assertEquals(40000, b.readString().length());
        assertEquals(0, b.remaining());
    }

    @Test
    public void removeRangeDropsBytesAndRewinds() {
        PacketBuffer b = new PacketBuffer(bytes(1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
        b.readInt();
        b.removeRange(0, 6);
        assertEquals(4, b.length());
        // After the removal, reading restarts at the first byte left, 7, and not at the old
        // position 4.
        assertEquals(0x0708090a, b.readInt());
        b.removeRange(1, 3);
        // The end is exclusive: indices 1 and 2 (8 and 9) go, leaving 7 and 10, and the position
        // is back at 0.
        assertArrayEquals(bytes(7, 10), b.toByteArray());
        assertEquals(2, b.remaining());
    }

    @Test
    public void readingPastTheEndFails() {
        PacketBuffer b = new PacketBuffer(bytes(0, 5, 'a', 'b'));
        try {
            b.readString();
            fail("a string longer than the data was read");
        } catch (IndexOutOfBoundsException expected) {
        }
        // From position 1 only 3 bytes remain, one short of an int.
        b.setPosition(1);
        try {
            b.readInt();
            fail("an int was read from 3 bytes");
        } catch (IndexOutOfBoundsException expected) {
        }
    }
}
