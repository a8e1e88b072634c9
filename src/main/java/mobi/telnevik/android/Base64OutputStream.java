/*
 * Base64-encodes or decodes bytes on their way to the wrapped stream. Bytes gather in buffer until
 * a full block is there: 3 raw bytes when encoding or 4 characters when decoding. Base64Codec
 * converts each full block into outBuffer, which is then written out. close flushes a partial
 * encoding block and rejects a partial decoding block.
 */
package mobi.telnevik.android;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends FilterOutputStream {
    private boolean breakLines;
    private int options;
    private byte[] decodeTable;
    private boolean encoding;
    private int blockSize;
    private byte[] buffer;
    private int bufferPos;
    private int lineLength;
    private boolean closed = false;
    private byte[] outBuffer;

    public void close() throws IOException {
        // When encoding, the last 1 or 2 bytes go out as one final quartet built by encodeBlock
        // from bufferPos bytes. When decoding, a leftover means the count of kept characters was
        // not a multiple of 4, so the underlying stream is closed and an IOException thrown.
        if (bufferPos > 0) {
            if (encoding) {
                Base64Codec.encodeBlock(outBuffer, buffer, bufferPos, options);
                this.out.write(outBuffer);
                bufferPos = 0;

            } else {
                super.close();
                throw new IOException("Base64 input not properly padded.");
            }

        }
        super.close();
        buffer = null;
        this.out = null;
    }

    /**
     * Bytes are fed one at a time through write(int), so a block may span several calls.
     */
    public void write(byte[] buffer, int offset, int count) throws IOException {
        if (closed) {
            this.out.write(buffer, offset, count);
            return;
        }
        for (int i = 0; i < count; i++) {
            write((int) buffer[offset + i]);
        }

    }

    /**
     * Option bit 1 selects encoding, otherwise decoding, and bit 8 adds line breaks when encoding.
     * outBuffer holds one 4-character quartet or the decoded bytes of one block.
     */
    public Base64OutputStream(OutputStream out, int options) {
        super(out);
        this.breakLines = (options & 8) != 0;
        this.encoding = (options & 1) != 0;
        this.blockSize = encoding ? 3 : 4;
        this.buffer = new byte[blockSize];
        this.bufferPos = 0;
        this.lineLength = 0;
        this.closed = false;
        this.outBuffer = new byte[4];
        this.options = options;
        decodeTable = Base64Codec.getDecodeTable(options);
    }

    public void write(int theByte) throws IOException {
        if (this.closed) {
            this.out.write(theByte);
            return;
        }
        if (encoding) {
            // Encoding
            buffer[bufferPos++] = (byte) theByte;
            if (bufferPos >= blockSize) {
                Base64Codec.encodeBlock(outBuffer, buffer, blockSize,
                        options);
                out.write(outBuffer);
                lineLength += 4;
                // A newline follows every 19 quartets: 57 input bytes give 76 characters and then
                // a line break.
                if (breakLines && lineLength >= 76) {
                    out.write('\n');
                    lineLength = 0;
                }
                bufferPos = 0;
            }
        } else {
            // Decoding

            // Skip whitespace, reject any other non-Base64 character
            if (decodeTable[theByte & 0x007F] <= -5) {
                if (decodeTable[theByte & 0x007F] != -5) {
                    throw new IOException("Invalid character in Base64 data.");
                }
                return;
            } else {
                buffer[bufferPos++] = (byte) theByte;
                if (bufferPos < blockSize) {
                    return;
                }
                // Enough bytes to decode now.
                int bytesWritten = Base64Codec.decodeBlock(buffer, 0, outBuffer, 0,
                        options);
                // Only the count that decodeBlock returns is written from outBuffer.
                out.write(outBuffer, 0, bytesWritten);
            }
            // Reached only after a full block was decoded, because skipped characters and partial
            // blocks return earlier.
            bufferPos = 0;
        }
    }
}
