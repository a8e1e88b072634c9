/*
 * Models a protobuf-micro message with an optional int32 field 1 (number) and an optional string
 * field 2 (text). It decodes, encodes and sizes these fields in the same way as the other messages
 * here. The presence flags separate an unset field from one that holds the default 0 or "".
 */
package mobi.telnevik.android;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class IndexedText extends MessageMicro {
    /**
     * Defaults returned by the getters when the field is absent; use hasNumber or hasText to
     * detect absence.
     */
    private int number = 0;
    private boolean numberSet;
    private String text = "";
    private boolean textSet;
    /**
     * -1 means not computed yet; only getCachedSize() relies on the cached value.
     */
    private int memoizedSize = -1;

    @Override
    public final int getCachedSize() {
        int size;
        if(this.memoizedSize < 0) {
            int total = 0;
            if(this.hasNumber()) {
                // Example: number 5 takes 1 tag byte and 1 varint byte, 2 in total. A negative
                // number is sign-extended to a 10-byte varint, 11 bytes in total.
                total = 0 + CodedOutputStreamMicro.computeInt32Size(1, this.number);
            }

            size = total;
            if(this.hasText()) {
                // A string costs the tag, a varint length and its UTF-8 bytes, so "abc" takes 1 +
                // 1 + 3 = 5.
                size = total + CodedOutputStreamMicro.computeStringSize(2, this.text);
            }

            this.memoizedSize = size;
        }

        // Reads the field back so that a value cached on an earlier call is returned as well.
        size = this.memoizedSize;
        return size;
    }

    @Override
    public final int getSerializedSize() {
        // Unlike getCachedSize, this always recomputes and overwrites the cached value.
        int size = 0;
        if(this.numberSet) {
            size = 0 + CodedOutputStreamMicro.computeInt32Size(1, this.number);
        }

        if(this.textSet) {
            size += CodedOutputStreamMicro.computeStringSize(2, this.text);
        }

        this.memoizedSize = size;
        return size;
    }

    @Override
    public final MessageMicro mergeFrom(CodedInputStreamMicro inputStream) {
        while(true) {
            int tag = inputStream.readTag();
            switch(tag) {
                case 0:
                    return this;
                // field 1, varint
                case 8:
                    int numberValue = inputStream.readInt32();
                    this.numberSet = true;
                    this.number = numberValue;
                    break;
                // field 2, length-delimited
                case 18:
                    String textValue = inputStream.readString();
                    this.textSet = true;
                    this.text = textValue;
                    break;
                default:
                    if(!inputStream.skipField(tag)) {
                        return this;
                    }
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputStreamMicro outputStream)
            throws IOException {
        // Writes in the same field order as the size computation counts.
        if(this.numberSet) {
            outputStream.writeInt32(1, this.number);
        }

        if(this.textSet) {
            outputStream.writeString(2, this.text);
        }

    }

    public final int getNumber() {
        return this.number;
    }

    public final String getText() {
        return this.text;
    }

    public final boolean hasNumber() {
        return this.numberSet;
    }

    public final boolean hasText() {
        return this.textSet;
    }
}
