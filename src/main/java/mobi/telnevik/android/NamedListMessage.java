/*
 * Protocol buffer message on the micro protobuf runtime with an optional string name as field 1,
 * repeated byte items as field 2 and an optional int32 number as field 3. Setters raise a presence
 * flag, and writeTo emits only flagged fields in the order 1, 2, 3, with items in insertion order.
 * mergeFrom fills the message through the same setters and addItem, and both size methods add up
 * the bytes writeTo writes.
 */
package mobi.telnevik.android;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

public final class NamedListMessage extends MessageMicro {

    private boolean numberSet;
    private int number = 0;
    private boolean nameSet;
    private String name = "";
    /**
     * Starts as the shared immutable empty list; addItem swaps in an ArrayList on the first add,
     * so messages without items allocate no list.
     */
    private List items = Collections.emptyList();
    /**
     * -1 until a size is computed; getCachedSize computes it once, while getSerializedSize
     * recomputes and overwrites it every call.
     */
    private int memoizedSize = -1;

    // Cached serialized size, computed on first use
    @Override
    public int getCachedSize() {
        int serializedSize = this.memoizedSize;
        if (serializedSize < 0) {
            serializedSize = 0;
            if (hasName()) {
                serializedSize = 0 + CodedOutputStreamMicro.computeStringSize(1, this.name);
            }
            int i2 = serializedSize;
            for (int i = 0; i < this.items.size(); i++) {
                // Each item costs its length varint plus its bytes; the tag byte for each item is
                // added on the next step.
                i2 += CodedOutputStreamMicro.computeBytesSizeNoTag((ByteStringMicro) this.items.get(i));
            }
            // Tag 18 fits in one varint byte, so each item adds one byte; a 5-byte name and two
            // 3-byte items give 7 + 4 + 4 + 2 = 17.
            serializedSize = (i2 + (this.items.size() * 1)) + 0;
            if (hasNumber()) {
                serializedSize += CodedOutputStreamMicro.computeInt32Size(3, getNumber());
            }
            this.memoizedSize = serializedSize;
        }
        return serializedSize;
    }

    @Override
    public int getSerializedSize() {
        int serializedSize;
        int i = 0;
        if (this.nameSet) {
            serializedSize = 0 + CodedOutputStreamMicro.computeStringSize(1, this.name);
        } else {
            serializedSize = 0;
        }
        int i2 = serializedSize;
        // serializedSize serves as the loop index here; the name size was saved in i2 first so it
        // is not lost.
        for (serializedSize = 0; serializedSize < this.items.size(); serializedSize++) {
            ByteStringMicro item = (ByteStringMicro) this.items.get(serializedSize);
            i = CodedOutputStreamMicro.computeRawVarint32Size(item.size());
            i2 += i + item.size();
        }
        serializedSize = (i2 + (this.items.size() * 1)) + 0;
        if (this.numberSet) {
            serializedSize += CodedOutputStreamMicro.computeInt32Size(3, this.number);
        }
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    /**
     * Tag 10 is field 1 (1<<3|2), 18 is field 2 (2<<3|2) and 24 is field 3 (3<<3). Each tag 18
     * appends another item; a repeated 10 or 24 overwrites. Unknown tags continue only while
     * decoder.skipField(tag) returns true.
     */
    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro decoder) {
        while (true) {
            int tag = decoder.readTag();
            if (tag != 0) {
                if (tag == 10) {
                    setName(decoder.readString());
                } else if (tag == 18) {
                    addItem(decoder.readBytes());
                } else if (tag != 24) {
                    if (!decoder.skipField(tag)) {
                        return this;
                    }
                } else {
                    setNumber(decoder.readInt32());
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputStreamMicro encoder) throws IOException {
        if (this.nameSet) {
            encoder.writeString(1, this.name);
        }
        for (int i = 0; i < this.items.size(); i++) {
            encoder.writeBytes(2, (ByteStringMicro) this.items.get(i));
        }
        if (this.numberSet) {
            encoder.writeInt32(3, this.number);
        }
    }

    public NamedListMessage setNumber(int value) {
        this.numberSet = true;
        this.number = value;
        return this;
    }

    public NamedListMessage addItem(ByteStringMicro value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Only the first add finds the list empty, the immutable initial one, and replaces it with
        // a growable ArrayList.
        if (this.items.isEmpty()) {
            this.items = new ArrayList();
        }
        this.items.add(value);
        return this;
    }

    public NamedListMessage setName(String value) {
        this.nameSet = true;
        this.name = value;
        return this;
    }

    public int getItemCount() {
        return this.items.size();
    }

    public int getNumber() {
        return this.number;
    }

    public String getName() {
        return this.name;
    }

    public boolean hasNumber() {
        return this.numberSet;
    }

    public boolean hasName() {
        return this.nameSet;
    }
}
