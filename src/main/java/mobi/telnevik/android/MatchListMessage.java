/*
 * Holds a protobuf-micro message with an optional boolean (field 1) and a repeated string list
 * (field 2); mergeFrom reads both and writeTo writes the flag first, then each string in list
 * order. Both size methods count the same fields: getCachedSize computes once and then reuses
 * memoizedSize, while getSerializedSize always recomputes and refreshes it. Strings keep their
 * input order and are read back by index through getItem and getItemCount.
 */
package mobi.telnevik.android;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

public final class MatchListMessage extends MessageMicro {

    private boolean flagSet;
    private boolean flag = false;
    /**
     * Starts as the shared immutable empty list, which throws on add; mergeFrom swaps in an
     * ArrayList before the first string is added.
     */
    private List items = Collections.emptyList();
    private int memoizedSize = -1;

    // Cached serialized size, computed on first use
    @Override
    public int getCachedSize() {
        int serializedSize = this.memoizedSize;
        if (serializedSize < 0) {
            serializedSize = 0;
            if (hasFlag()) {
                serializedSize = 0 + CodedOutputStreamMicro.computeBoolSize(1, this.flag);
            }
            int i = 0;
            int i2 = serializedSize;
            while (i < this.items.size()) {
                i2 += CodedOutputStreamMicro.computeStringSizeNoTag((String) this.items.get(i));
                i++;
            }
            // Each string also costs one tag byte, since tag 18 fits in one varint byte. For
            // example, "ab" and "c" give 3 + 2 with their length prefixes, plus 2 tag bytes, for
            // 7.
            serializedSize = (i2 + (this.items.size() * 1)) + 0;
            this.memoizedSize = serializedSize;
        }
        return serializedSize;
    }

    @Override
    public int getSerializedSize() {
        int serializedSize;
        if (this.flagSet) {
            serializedSize = 0 + CodedOutputStreamMicro.computeBoolSize(1, this.flag);
        } else {
            serializedSize = 0;
        }
        int i2 = serializedSize;
        for (serializedSize = 0; serializedSize < this.items.size(); serializedSize++) {
            i2 += CodedOutputStreamMicro.computeStringSizeNoTag((String) this.items.get(serializedSize));
        }
        serializedSize = (i2 + (this.items.size() * 1)) + 0;
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro decoder) {
        while (true) {
            int tag = decoder.readTag();
            if (tag != 0) {
                // Tag 8 is field 1 as a varint (1 << 3 | 0) and tag 18 is field 2 length-delimited
                // (2 << 3 | 2). An unknown tag that skipField rejects ends parsing but keeps what
                // was already read.
                if (tag != 8) {
                    if (tag == 18) {
                        String s = decoder.readString();
                        if (this.items.isEmpty()) {
                            this.items = new ArrayList();
                        }
                        this.items.add(s);
                    } else if (!decoder.skipField(tag)) {
                        return this;
                    }
                } else {
                    // If field 1 appears more than once, the last value wins.
                    this.flag = decoder.readBool();
                    this.flagSet = true;
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputStreamMicro encoder) throws IOException {
        if (this.flagSet) {
            encoder.writeBool(1, this.flag);
        }
        for (int i = 0; i < this.items.size(); i++) {
            encoder.writeString(2, (String) this.items.get(i));
        }
    }

    public String getItem(int index) {
        return (String) this.items.get(index);
    }

    public boolean getFlag() {
        return this.flag;
    }

    public int getItemCount() {
        return this.items.size();
    }

    public boolean hasFlag() {
        return this.flagSet;
    }
}
