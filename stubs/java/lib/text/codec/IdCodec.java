// Stands in for lib.text.codec.IdCodec (also called a.b.a.a_2 by some callers; they are one thing),
// the outside library that turns a dictionary id (bytes) into text for content:// URLs and table of
// contents entries, and back. The text is lowercase hex: URL-safe, free of spaces and reversible.
package lib.text.codec;

public final class IdCodec {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private IdCodec() {
    }

    /** Two hex digits per byte, e.g. {0x01, 0xab} gives "01ab". */
    public static String encode(byte[] id) {
        char[] text = new char[id.length * 2];
        for (int i = 0; i < id.length; i++) {
            text[2 * i] = DIGITS[(id[i] >> 4) & 0xf];
            text[2 * i + 1] = DIGITS[id[i] & 0xf];
        }
        return new String(text);
    }

    /**
     * The reverse of encode; either case is read. Text that is not hex decodes to an empty id,
     * which no dictionary has, so it finds nothing.
     */
    public static byte[] decode(String text) {
        if (text.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] id = new byte[text.length() / 2];
        for (int i = 0; i < id.length; i++) {
            int high = Character.digit(text.charAt(2 * i), 16);
            int low = Character.digit(text.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return new byte[0];
            }
            id[i] = (byte) ((high << 4) | low);
        }
        return id;
    }
}
