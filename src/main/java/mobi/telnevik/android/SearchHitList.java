/*
 * Models a protobuf-micro message holding a repeated DataEnvelope field 1. parseFrom decodes a
 * byte array into a new instance, and mergeFrom appends each decoded item through addItem, which
 * is the single place that adds to the list. writeTo emits the items in list order. The two size
 * methods sum each item's tagged, length-prefixed size into memoizedSize.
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

public final class SearchHitList extends MessageMicro {

    /**
     * Immutable empty list until addItem stores the first item.
     */
    private List items = Collections.emptyList();
    /**
     * -1 means the size is not computed yet; getCachedSize() fills it once and getSerializedSize()
     * overwrites it.
     */
    private int memoizedSize = -1;

    @Override
    public final int getCachedSize() {
        int size;
        if (this.memoizedSize < 0) {
            int total = 0;

            DataEnvelope dataEnvelope;
            // Example: three items with 1-byte bodies give 3 × (1 + 1 + 1) = 9.
            for(Iterator iterator = this.items.iterator(); iterator.hasNext(); total += CodedOutputStreamMicro.computeMessageSize(1, dataEnvelope)) {
                dataEnvelope = (DataEnvelope)iterator.next();
            }

            this.memoizedSize = total;
        }

        size = this.memoizedSize;
        return size;
    }

    @Override
    public final int getSerializedSize() {
        // Rebuilds the sum from 0 on each call.
        this.memoizedSize = 0;

        DataEnvelope dataEnvelope;
        for(Iterator iterator = this.items.iterator(); iterator.hasNext(); this.memoizedSize += CodedOutputStreamMicro.computeMessageSize(1, dataEnvelope)) {
            dataEnvelope = (DataEnvelope)iterator.next();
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
                    DataEnvelope item = new DataEnvelope();
                    inputStream.readMessage(item);
                    // Going through addItem applies its null check and the switch to a mutable
                    // list.
                    this.addItem(item);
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
        DataEnvelope item;
        // The write happens in the update clause, after the body has cast the current item.
        for(Iterator iterator = this.items.iterator(); iterator.hasNext(); outputStream.writeMessage(1, item)) {
            item = (DataEnvelope)iterator.next();
        }

    }

    /**
     * Returns a new list decoded from data; input that ends at once yields a list with no items.
     */
    public static SearchHitList parseFrom(byte[] data) {
        MessageMicro message = new SearchHitList();
        message.mergeFrom(data);
        return (SearchHitList) message;
    }

    /**
     * List.get throws IndexOutOfBoundsException when location is outside 0 to getItemCount() - 1.
     */
    public final DataEnvelope getItem(int location) {
        return (DataEnvelope)this.items.get(location);
    }

    public final SearchHitList addItem(DataEnvelope value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            // the initial empty list is immutable
            if (this.items.isEmpty()) {
                this.items = new ArrayList();
            }

            this.items.add(value);
            return this;
        }
    }

    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Returns the live list, not a copy.
     */
    public final List getItems() {
        return this.items;
    }
}
