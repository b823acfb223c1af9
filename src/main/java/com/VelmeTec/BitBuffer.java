/*
 * Reads and writes bit fields of any width, most significant bit first, in a byte array held in
 * static fields. setBuffer must run before any read or write: it installs the array and sets the
 * cursor to bit 0. Reads and writes share one cursor, so each call continues where the last call
 * stopped. setBitPosition moves the cursor, and reset drops the array.
 */
package com.VelmeTec;

public final class BitBuffer {
    protected static int bitPosition;
    protected static byte[] buffer;

    public static void reset() {
        buffer = null;
    }

    public static void setBitPosition(int position) {
        bitPosition = position;
    }

    /**
     * Example: with bitPosition 10, the byte index is 1, the bit index is 2 and the mask is 0x20;
     * writeBits(5, 3) then sets, clears and sets bits 10, 11 and 12.
     */
    public static void writeBits(int value, int numBits) {
        for (int b = 1; b <= numBits; b++) {
            int byteIndex = bitPosition >> 3;
            int bitIndex = bitPosition - (byteIndex << 3);
            byte mask = (byte) (0x80 >> bitIndex);
            if (((1 << (numBits - b)) & value) != 0) {
                buffer[byteIndex] = (byte) (mask | buffer[byteIndex]);
            } else {
                buffer[byteIndex] = (byte) ((mask ^ 0xff) & buffer[byteIndex]);
            }
            bitPosition++;
        }
    }

    public static void setBuffer(byte[] source) {
        buffer = source;
        bitPosition = 0;
    }

    public static int readBits(int numBits) {
        int result = 0;
        for (int b = 1; b <= numBits; b++) {
            int byteIndex = bitPosition >> 3;
            int bitIndex = bitPosition - (byteIndex << 3);
            // Bit index 0 is the byte's top bit, which matches the 0x80 mask in writeBits.
            int currentBit = (buffer[byteIndex] >> (7 - bitIndex)) & 1;
            result += currentBit << (numBits - b);
            bitPosition++;
        }

        return result;
    }
}
