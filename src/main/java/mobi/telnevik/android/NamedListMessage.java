package mobi.telnevik.android;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import b.b.a.a.a_2;
import b.b.a.a.b_2;
import b.b.a.a.d;
import b.b.a.a.f;

/**
 * Optional name (field 1), repeated items (field 2) and optional number (field 3), written back in
 * that field order.
 */
public final class NamedListMessage extends f {

    private boolean numberSet;
    private int number = 0;
    private boolean nameSet;
    private String name = "";
    /**
     * Shared empty list until the first item. addItem and the parser swap in an ArrayList before
     * adding, since the empty list cannot be added to.
     */
    private List items = Collections.emptyList();
    private int memoizedSize = -1;

    // Cached serialized size, computed on first use
    @Override
    public int a() {
        int serializedSize = this.memoizedSize;
        if (serializedSize < 0) {
            serializedSize = 0;
            if (hasName()) {
                serializedSize = 0 + d.a(1, this.name);
            }
            int i2 = serializedSize;
            for (int i = 0; i < this.items.size(); i++) {
                i2 += d.a((a_2) this.items.get(i));
            }
            // Adds one per item on top of the items' own sizes, e.g. 3 items add 3.
            serializedSize = (i2 + (this.items.size() * 1)) + 0;
            if (hasNumber()) {
                serializedSize += d.a(3, getNumber());
            }
            this.memoizedSize = serializedSize;
        }
        return serializedSize;
    }

    /**
     * Always recomputes and overwrites the cache. The loop reuses serializedSize as its index; the
     * running total is kept in i2.
     */
    @Override
    public int b() {
        int serializedSize;
        int i = 0;
        if (this.nameSet) {
            serializedSize = 0 + d.a(1, this.name);
        } else {
            serializedSize = 0;
        }
        int i2 = serializedSize;
        for (serializedSize = 0; serializedSize < this.items.size(); serializedSize++) {
            a_2 item = (a_2) this.items.get(serializedSize);
            i = d.a(item.a());
            i2 += i + item.a();
        }
        serializedSize = (i2 + (this.items.size() * 1)) + 0;
        if (this.numberSet) {
            serializedSize += d.a(3, this.number);
        }
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    /**
     * Tag 10 is field 1 (1<<3|2), 18 is field 2 (2<<3|2) and 24 is field 3 (3<<3). Each tag 18
     * appends another item; a repeated 10 or 24 overwrites. Unknown tags continue only while
     * decoder.c(tag) returns true.
     */
    @Override
    public f a(b_2 decoder) {
        while (true) {
            int tag = decoder.i();
            if (tag != 0) {
                if (tag == 10) {
                    setName(decoder.h());
                } else if (tag == 18) {
                    addItem(decoder.b());
                } else if (tag != 24) {
                    if (!decoder.c(tag)) {
                        return this;
                    }
                } else {
                    setNumber(decoder.g());
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public void a(d encoder) throws IOException {
        if (this.nameSet) {
            encoder.b(1, this.name);
        }
        for (int i = 0; i < this.items.size(); i++) {
            encoder.b(2, (a_2) this.items.get(i));
        }
        if (this.numberSet) {
            encoder.b(3, this.number);
        }
    }

    public NamedListMessage setNumber(int value) {
        this.numberSet = true;
        this.number = value;
        return this;
    }

    /**
     * Null is rejected before the list is touched, so a failed call leaves the message unchanged.
     */
    public NamedListMessage addItem(a_2 value) {
        if (value == null) {
            throw new NullPointerException();
        }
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
