package mobi.telnevik.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Base64 with the standard alphabet and '=' padding (RFC 4648). The block steps serve
 * Base64OutputStream; encode and decode run a whole buffer through that stream. Option bit 1
 * selects encoding and bit 8 line breaks (see Base64OutputStream); the alphabet is the same for
 * all options.
 */
final class Base64Codec {
    static final int ENCODE = 1;
    static final int DECODE = 0;

    private static final byte[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
                    .getBytes(StandardCharsets.US_ASCII);

    /**
     * Character (0..127) to its 6-bit value; -1 for '=', -5 for whitespace (skipped) and -9 for
     * anything else (rejected).
     */
    private static final byte[] DECODE_TABLE = new byte[128];

    static {
        Arrays.fill(DECODE_TABLE, (byte) -9);
        for (int i = 0; i < ALPHABET.length; i++) {
            DECODE_TABLE[ALPHABET[i]] = (byte) i;
        }
        DECODE_TABLE['='] = -1;
        DECODE_TABLE[' '] = -5;
        DECODE_TABLE['\t'] = -5;
        DECODE_TABLE['\n'] = -5;
        DECODE_TABLE['\r'] = -5;
        DECODE_TABLE['\f'] = -5;
    }

    private Base64Codec() {
    }

    static byte[] getDecodeTable(int options) {
        return DECODE_TABLE;
    }

    /**
     * Encodes the first count (1 to 3) bytes of source into four characters in dest, padding
     * with '=' when count is below 3.
     */
    static void encodeBlock(byte[] dest, byte[] source, int count, int options) {
        int bits = (source[0] & 0xff) << 16;
        if (count > 1) {
            bits |= (source[1] & 0xff) << 8;
        }
        if (count > 2) {
            bits |= source[2] & 0xff;
        }
        dest[0] = ALPHABET[(bits >>> 18) & 0x3f];
        dest[1] = ALPHABET[(bits >>> 12) & 0x3f];
        dest[2] = count > 1 ? ALPHABET[(bits >>> 6) & 0x3f] : (byte) '=';
        dest[3] = count > 2 ? ALPHABET[bits & 0x3f] : (byte) '=';
    }

    /**
     * Decodes the four characters at source[sourceOffset] into dest at destOffset and returns
     * the number of bytes written: 1 or 2 for a padded block, else 3.
     */
    static int decodeBlock(byte[] source, int sourceOffset, byte[] dest, int destOffset, int options) {
        byte c0 = DECODE_TABLE[source[sourceOffset] & 0x7f];
        byte c1 = DECODE_TABLE[source[sourceOffset + 1] & 0x7f];
        byte c2 = DECODE_TABLE[source[sourceOffset + 2] & 0x7f];
        byte c3 = DECODE_TABLE[source[sourceOffset + 3] & 0x7f];
        if (c0 < 0 || c1 < 0 || (c2 < 0 && c3 >= 0)) {
            throw new IllegalArgumentException("Misplaced padding in Base64 data.");
        }
        int bits = (c0 << 18) | (c1 << 12);
        dest[destOffset] = (byte) (bits >>> 16);
        if (c2 < 0) {
            return 1;
        }
        bits |= c2 << 6;
        dest[destOffset + 1] = (byte) (bits >>> 8);
        if (c3 < 0) {
            return 2;
        }
        bits |= c3;
        dest[destOffset + 2] = (byte) bits;
        return 3;
    }

    /** Encodes data to one line of Base64 text. */
    static String encode(byte[] data) {
        return new String(code(data, ENCODE), StandardCharsets.US_ASCII);
    }

    /**
     * Decodes Base64 text; whitespace is skipped. Text that is not Base64 throws
     * IllegalArgumentException.
     */
    static byte[] decode(String text) {
        return code(text.getBytes(StandardCharsets.US_ASCII), DECODE);
    }

    private static byte[] code(byte[] input, int options) {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        Base64OutputStream stream = new Base64OutputStream(result, options);
        try {
            stream.write(input);
            stream.close();
        } catch (IOException e) {
            // The target is in memory, so this is bad input.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        return result.toByteArray();
    }
}
