/*
 * Models a protobuf-micro message carrying a repeated embedded RepeatedIntMessage field 1.
 * mergeFrom appends each decoded element, and writeTo emits them in list order. getCachedSize and
 * getSerializedSize add up each element's tag byte, length varint and body, and both store the
 * result in memoizedSize.
 */
package mobi.telnevik.android;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class LanguageList extends MessageMicro {

    /**
     * Immutable empty list until mergeFrom stores the first element.
     */
    private List entries = Collections.emptyList();
    /**
     * -1 means unknown. getCachedSize computes the size only while this is negative.
     */
    private int memoizedSize = -1;

    @Override
    public final int getCachedSize() {
        int cached = this.memoizedSize;
        int size = cached;
        if(cached < 0) {
            int total = 0;

            RepeatedIntMessage entry;
            // Example: one element with a 4-byte body adds 1 + 1 + 4 = 6.
            for(Iterator iterator = this.entries.iterator(); iterator.hasNext(); total += CodedOutputStreamMicro.computeMessageSize(1, entry)) {
                entry = (RepeatedIntMessage)iterator.next();
            }

            this.memoizedSize = total;
            size = this.memoizedSize;
        }

        return size;
    }

    @Override
    public final int getSerializedSize() {
        // Always recomputes, whatever is already cached.
        this.memoizedSize = 0;

        RepeatedIntMessage entry;
        for(Iterator iterator = this.entries.iterator(); iterator.hasNext(); this.memoizedSize += CodedOutputStreamMicro.computeMessageSize(1, entry)) {
            entry = (RepeatedIntMessage)iterator.next();
        }

        return this.memoizedSize;
    }

    @Override
    public final MessageMicro mergeFrom(CodedInputStreamMicro inputStream) {
        while(true) {
            int tag = inputStream.readTag();
            switch(tag) {
                case 0:
                    return this;
                // field 1, length-delimited
                case 10:
                    RepeatedIntMessage entry = new RepeatedIntMessage();
                    inputStream.readMessage(entry);
                    // Replaces the immutable initial list, which would throw on add, with a
                    // mutable one.
                    if(this.entries.isEmpty()) {
                        this.entries = new ArrayList();
                    }

                    this.entries.add(entry);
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
        // Each element is written as field 1 with its own length prefix, one after another.
        Iterator iterator = this.entries.iterator();

        while(iterator.hasNext()) {
            RepeatedIntMessage entry = (RepeatedIntMessage)iterator.next();
            outputStream.writeMessage(1, entry);
        }

    }

    /**
     * Live list: changes made through it affect later writes and sizes.
     */
    public final List getEntries() {
        return this.entries;
    }
}
