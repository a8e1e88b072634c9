/*
 * Protocol buffer message on the micro protobuf runtime with two optional int32 fields, offset as
 * field 1 and length as field 2. Each value is paired with a presence flag: setters raise it,
 * clear methods drop it and zero the value, and writeTo and both size methods include only flagged
 * fields. mergeFrom reads through the same setters, so a decoded field counts as present even when
 * its value is 0.
 */
package mobi.telnevik.android;

import java.io.IOException;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

public final class OffsetLengthMessage extends MessageMicro {

    private boolean offsetSet;
    private int offset = 0;
    private boolean lengthSet;
    private int length = 0;
    /**
     * -1 means the size is not computed yet; getCachedSize() returns any value of 0 or more
     * unchanged.
     */
    private int memoizedSize = -1;

    // Cached serialized size, computed on first use
    @Override
    public int getCachedSize() {
        int size = this.memoizedSize;
        if (size < 0) {
            size = 0;
            if (this.offsetSet) {
                // An int32 in field 1 costs a one-byte tag plus its varint; offset 300 takes two
                // varint bytes, so 3 in all, and a negative value takes ten.
                size = 0 + CodedOutputStreamMicro.computeInt32Size(1, this.offset);
            }
            if (this.lengthSet) {
                // Added rather than assigned, so both fields sum: offset 300 and length 5 give 3 +
                // 2 = 5 bytes.
                size += CodedOutputStreamMicro.computeInt32Size(2, this.length);
            }
            this.memoizedSize = size;
        }
        return size;
    }

    /**
     * Always recomputes the size and overwrites the cache, unlike getCachedSize().
     */
    @Override
    public int getSerializedSize() {
        int serializedSize = 0;
        if (this.offsetSet) {
            serializedSize = 0 + CodedOutputStreamMicro.computeInt32Size(1, this.offset);
        }
        if (this.lengthSet) {
            serializedSize += CodedOutputStreamMicro.computeInt32Size(2, this.length);
        }
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro decoder) {
        while (true) {
            int tag = decoder.readTag();
            switch (tag) {
                // Tag 0 means the input has ended, so the fields read so far are returned.
                case 0:
                    return this;
                // Tag 8 is field 1 with the varint wire type (1<<3|0).
                case 8:
                    setOffset(decoder.readInt32());
                    break;
                // Tag 16 is field 2 with the varint wire type (2<<3|0).
                case 16:
                    setLength(decoder.readInt32());
                    break;
                // Any other tag keeps the loop going only while decoder.skipField(tag) returns
                // true; false stops with the fields read so far kept.
                default:
                    if (decoder.skipField(tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }

    @Override
    public void writeTo(CodedOutputStreamMicro encoder) throws IOException {
        if (this.offsetSet) {
            encoder.writeInt32(1, this.offset);
        }
        if (this.lengthSet) {
            encoder.writeInt32(2, this.length);
        }
    }

    public OffsetLengthMessage setOffset(int value) {
        this.offsetSet = true;
        this.offset = value;
        return this;
    }

    public OffsetLengthMessage setLength(int value) {
        this.lengthSet = true;
        this.length = value;
        return this;
    }

    /**
     * The value is zeroed too, so getOffset returns 0 after clearing and writeTo leaves the field
     * out.
     */
    public OffsetLengthMessage clearOffset() {
        this.offsetSet = false;
        this.offset = 0;
        return this;
    }

    public OffsetLengthMessage clearLength() {
        this.lengthSet = false;
        this.length = 0;
        return this;
    }

    public int getOffset() {
        return this.offset;
    }

    public int getLength() {
        return this.length;
    }

    public boolean hasOffset() {
        return this.offsetSet;
    }

    public boolean hasLength() {
        return this.lengthSet;
    }
}
