package com.daltenix.client.utils;

/**
 * Utility class for Base64 encoding and decoding.
 */
public final class Base64 {

    /**
     * The 64 symbols used in Base64 encoding.
     */
    private static char[] ALPHABET = new char[64];

    static {
        char c = 'A';
        int i = 0;
        while (c <= 'Z') {
            ALPHABET[i++] = c;
            c++;
        }
        c = 'a';
        while (c <= 'z') {
            ALPHABET[i++] = c;
            c++;
        }
        c = '0';
        while (c <= '9') {
            ALPHABET[i++] = c;
            c++;
        }

        ALPHABET[i++] = '+';
        ALPHABET[i++] = '/';
    }

    private static byte[] DECODE_TABLE = new byte[128];
    static {
        for (int i = 0; i < Base64.DECODE_TABLE.length; i++) {
            Base64.DECODE_TABLE[i] = -1;
        }
        for (int i = 0; i < ALPHABET.length; i++) {
            Base64.DECODE_TABLE[ALPHABET[i]] = (byte) i;
        }
    }

    /**
     * Encodes a given byte array using Base64 encoding.
     * 
     * @param data
     *            the data to encode
     * @param len
     *            the length of the data to encode
     * @return the Base64 encoded data
     */
    public static char[] encode(byte data[], int len) {
        return encodeWithKey(data, len, null);
    }

    /**
     * Encodes a given byte array using Base64 encoding.
     * 
     * @param data
     *            the data to encode
     * @param len
     *            the length of the data to encode
     * @param key
     *            the key to xor data
     * @return the Base64 encoded data
     */
    public static char[] encodeWithKey(byte data[], int len, String key) {
        if (!(key == null || key.equals(""))) {
            byte[] kb = key.getBytes();
            data = data.clone(); // the caller's bytes stay as they are
            for (int di = 0; di < data.length;) {
                for (int ki = 0; ki < kb.length; ki++, di++) {
                    if (di >= data.length) {
                        break;
                    }
                    data[di] ^= kb[ki];
                }
            }
        }
        
        char[] out = new char[((len + 2) / 3) * 4];

        // 3 bytes encode to 4 chars. Output is always a multiple of 4 characters.
        int outSize = ((4 * len) + 2) / 3;
        int i = 0, index = 0;
        while (i < len) {
            int i0 = data[i++] & 0xff;
            int i1 = i < len ? data[i++] & 0xff : 0;
            int i2 = i < len ? data[i++] & 0xff : 0;

            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3f;

            out[index++] = ALPHABET[o0];
            out[index++] = ALPHABET[o1];
            out[index] = index < outSize ? ALPHABET[o2] : '=';
            index++;
            out[index] = index < outSize ? ALPHABET[o3] : '=';
            index++;
        }
        return out;
    }

    /**
     * Decodes the given base64 String back into a byte array.
     * 
     * @param str
     *            the Base64 String to decode
     * @return the decoded data
     */
    public static byte[] decode(String str) {
        char[] cstr = str.toCharArray();
        int len = cstr.length;
        if (len % 4 != 0) {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        }

        while (len > 0 && cstr[len - 1] == '=') {
            len--;
        }

        int olen = (len * 3) / 4;
        byte[] out = new byte[olen];

        int i = 0, index = 0;
        while (i < len) {

            char i0 = cstr[i++];
            char i1 = cstr[i++];
            char i2 = i < len ? cstr[i++] : 'A';
            char i3 = i < len ? cstr[i++] : 'A';

            if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }

            byte b0 = DECODE_TABLE[i0];
            byte b1 = DECODE_TABLE[i1];
            byte b2 = DECODE_TABLE[i2];
            byte b3 = DECODE_TABLE[i3];

            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }

            int o0 = (b0 << 2) | (b1 >>> 4);
            int o1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
            int o2 = ((b2 & 3) << 6) | b3;

            out[index++] = (byte) o0;
            if (index < olen) {
                out[index++] = (byte) o1;
            }
            if (index < olen) {
                out[index++] = (byte) o2;
            }

        }
        return out;
    }
}
