/*
 * Models a protobuf-micro message with two optional int32 fields, from (field 1) and to (field 2).
 * Instances are the entries of the recent-pairs list that LanguagePairDialog reorders and saves.
 * Presence flags decide what is written and sized, and the setters set those flags.
 */
package mobi.telnevik.android;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class LanguagePairMessage extends MessageMicro {
    /**
     * Defaults returned by getFrom and getTo while the field is absent.
     */
    private int from = 0;
    private boolean fromSet;
    private int to = 0;
    private boolean toSet;
    /**
     * -1 until a size is computed.
     */
    private int memoizedSize = -1;

    @Override
    public final int getCachedSize() {
        int cached = this.memoizedSize;
        int size = cached;
        if(cached < 0) {
            int total = 0;
            if(this.hasFrom()) {
                // Example: from = 3 costs 1 tag byte + 1 varint byte = 2.
                total = 0 + CodedOutputStreamMicro.computeInt32Size(1, this.from);
            }

            size = total;
            if(this.hasTo()) {
                size = total + CodedOutputStreamMicro.computeInt32Size(2, this.to);
            }

            this.memoizedSize = size;
        }

        return size;
    }

    @Override
    public final int getSerializedSize() {
        // Always recomputes and overwrites the cached size.
        int size = 0;
        if(this.fromSet) {
            size = 0 + CodedOutputStreamMicro.computeInt32Size(1, this.from);
        }

        if(this.toSet) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.to);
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
                    // Decoding goes through the setters so the presence flags get set; a repeated
                    // field keeps its last value.
                    this.setFrom(inputStream.readInt32());
                    break;
                // field 2, varint
                case 16:
                    this.setTo(inputStream.readInt32());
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
        // Unset fields write nothing, so a fresh message serializes to zero bytes.
        if(this.fromSet) {
            outputStream.writeInt32(1, this.from);
        }

        if(this.toSet) {
            outputStream.writeInt32(2, this.to);
        }

    }

    /**
     * Leaves memoizedSize unchanged; only getSerializedSize recomputes a size that getCachedSize
     * has already cached.
     */
    public final LanguagePairMessage setFrom(int value) {
        this.fromSet = true;
        this.from = value;
        return this;
    }

    public final LanguagePairMessage setTo(int value) {
        this.toSet = true;
        this.to = value;
        return this;
    }

    public final int getFrom() {
        return this.from;
    }

    public final int getTo() {
        return this.to;
    }

    /**
     * Tells an absent from field apart from one explicitly set to 0.
     */
    public final boolean hasFrom() {
        return this.fromSet;
    }

    public final boolean hasTo() {
        return this.toSet;
    }
}
