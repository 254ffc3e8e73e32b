/*
 * Growable sequence of bits packed into 32-bit ints, with bit i stored in word i/32 at position
 * i%32, counted from the low end. Bits are only ever appended: singly, from the low bits of an
 * int, or from another BitArray. They are read back one at a time or packed into bytes, most
 * significant bit first.
 */
package com.syderix.common;

public final class BitArray {
    public int size = 0;
    public int[] bits = new int[1];

    public final int getSizeInBytes() {
        // Rounds up to whole bytes: 9 bits need (9+7)>>3 = 2 bytes.
        return size + 7 >> 3;
    }

    private void ensureCapacity(int capacity) {
        // Capacity is counted in bits (words times 32), and the array grows to just enough words:
        // 33 bits gives (33+31)>>5 = 2 words.
        if (capacity > bits.length << 5) {
            int[] newBits = new int[capacity + 31 >> 5];
            System.arraycopy(bits, 0, newBits, 0, bits.length);
            bits = newBits;
        }
    }

    public final boolean get(int idx) {
        // Checks no bounds against size: an index past size but inside the words reads false, and
        // one beyond bits.length throws.
        return (bits[idx >> 5] & 1 << (idx & 0x1f)) != 0;
    }

    public final void appendBit(boolean bit) {
        ensureCapacity(size + 1);
        if (bit) {
            bits[size >> 5] |= 1 << (size & 0x1f);
        }
        size++;
    }

    /**
     * Appends the low nBits of value, highest bit first: value 5 with nBits 3 appends 1, 0, 1.
     */
    public final void appendBits(int value, int nBits) {
        if (nBits < 0 || nBits > 32) {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }
        ensureCapacity(size + nBits);
        for (; nBits > 0; nBits--) {
            appendBit((value >> (nBits - 1) & 0x01) == 1);
        }
    }

    public final void appendBitArray(BitArray other) {
        int otherSize = other.size;
        ensureCapacity(size + otherSize);
        for (int i = 0; i < otherSize; i++) {
            appendBit(other.get(i));
        }
    }

    /**
     * Reads nBytes*8 bits starting at bitOffset, each group's first bit becoming the byte's high
     * bit; the caller keeps the offsets within both arrays.
     */
    public final void toBytes(int bitOffset, byte[] array, int startOfs, int nBytes) {
        for (int i = 0; i < nBytes; i++) {
            int theByte = 0;
            for (int j = 0; j < 8; j++) {
                if (get(bitOffset)) {
                    theByte |= 1 << (7 - j);
                }
                bitOffset++;
            }
            array[startOfs + i] = (byte) theByte;
        }
    }

    @Override
    public final String toString() {
        StringBuffer result = new StringBuffer(size);
        for (int i = 0; i < size; i++) {
            // Puts a space before every group of 8 bits, including a leading one: bits 1,0,1 print
            // as " X.X".
            if ((i & 0x07) == 0) {
                result.append(' ');
            }
            result.append(get(i) ? 'X' : '.');
        }
        return result.toString();
    }
}
