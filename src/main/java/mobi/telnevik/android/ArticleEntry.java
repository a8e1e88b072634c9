/*
 * Models a protobuf-micro message with an optional bytes field 1 (key) and an optional embedded
 * OffsetLengthMessage field 2 (value). mergeFrom reads tagged fields until the input ends, and
 * writeTo emits only the fields whose presence flag is set, in field order. Both size methods
 * compute the same byte count. getSerializedSize always recomputes it and stores it in
 * memoizedSize, while getCachedSize computes it only while memoizedSize is negative.
 */
package mobi.telnevik.android;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class ArticleEntry extends MessageMicro {
    /**
     * key starts as ByteStringMicro.EMPTY and value as null; keySet and valueSet record which
     * fields are present.
     */
    private ByteStringMicro key;
    private boolean keySet;
    private OffsetLengthMessage value;
    private boolean valueSet;
    /**
     * Starts at -1, and any negative value means "not computed". Neither the setter nor mergeFrom
     * resets it, so only getSerializedSize refreshes a size that is already cached.
     */
    private int memoizedSize;

    public ArticleEntry() {
        this.key = ByteStringMicro.EMPTY;
        value = null;
        memoizedSize = -1;
    }

    @Override
    public final int getCachedSize() {
        int cached = this.memoizedSize;
        int size = cached;
        if(cached < 0) {
            int total = 0;
            if(this.hasKey()) {
                // Example: a 3-byte key costs 1 tag byte, 1 length byte and 3 data bytes, so 5 in
                // total.
                total = 0 + CodedOutputStreamMicro.computeBytesSize(1, this.key);
            }

            size = total;
            // Reads valueSet directly where the key branch calls hasKey(); the two tests mean the
            // same thing.
            if(this.valueSet) {
                size = total + CodedOutputStreamMicro.computeMessageSize(2, this.value);
            }

            this.memoizedSize = size;
        }

        return size;
    }

    @Override
    public final int getSerializedSize() {
        int size = 0;
        if(this.keySet) {
            size = 0 + CodedOutputStreamMicro.computeBytesSize(1, this.key);
        }

        if(this.valueSet) {
            size += CodedOutputStreamMicro.computeMessageSize(2, this.value);
        }

        this.memoizedSize = size;
        return size;
    }

    @Override
    public final MessageMicro mergeFrom(CodedInputStreamMicro inputStream) {
        while(true) {
            // readTag yields 0 at the end of input. Any other tag is the field number shifted left
            // 3 bits, combined with the wire type, so 10 = 1<<3|2 and 18 = 2<<3|2.
            int tag = inputStream.readTag();
            switch(tag) {
                case 0:
                    return this;
                // field 1, bytes
                case 10:
                    ByteStringMicro keyValue = inputStream.readBytes();
                    this.keySet = true;
                    this.key = keyValue;
                    break;
                // field 2, embedded message
                case 18:
                    // Each occurrence of field 2 decodes into a fresh message, and setValue then
                    // replaces the previous value instead of merging into it.
                    OffsetLengthMessage message = new OffsetLengthMessage();
                    inputStream.readMessage(message);
                    this.setValue(message);
                    break;
                default:
                    // Unknown fields are skipped. If skipField returns false, parsing stops and
                    // the message is returned as read so far.
                    if(!inputStream.skipField(tag)) {
                        return this;
                    }
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputStreamMicro outputStream)
            throws IOException {
        if(this.keySet) {
            outputStream.writeBytes(1, this.key);
        }

        if(this.valueSet) {
            outputStream.writeMessage(2, this.value);
        }

    }

    /**
     * Rejecting null keeps the rule that valueSet is never true while value is null. Returns this
     * so calls can be chained.
     */
    public final ArticleEntry setValue(OffsetLengthMessage value) {
        if(value == null) {
            throw new NullPointerException();
        } else {
            this.valueSet = true;
            this.value = value;
            return this;
        }
    }

    /**
     * Returns ByteStringMicro.EMPTY when no key was read, so use hasKey to tell an absent key from
     * an empty one.
     */
    public final ByteStringMicro getKey() {
        return this.key;
    }

    /**
     * Returns null until a value is set or parsed.
     */
    public final OffsetLengthMessage getValue() {
        return this.value;
    }

    public final boolean hasKey() {
        return this.keySet;
    }

    public final boolean hasValue() {
        return this.valueSet;
    }
}
