package mobi.telnevik.android;

import java.io.IOException;

public final class ArticleEntry extends b.b.a.a.f {
    /**
     * key starts as b.b.a.a.a_2.a and value as null; keySet and valueSet record which fields are
     * present.
     */
    private b.b.a.a.a_2 key;
    private boolean keySet;
    private OffsetLengthMessage value;
    private boolean valueSet;
    private int memoizedSize;

    public ArticleEntry() {
        this.key = b.b.a.a.a_2.a;
        value = null;
        memoizedSize = -1;
    }

    @Override
    public final int a() {
        int cached = this.memoizedSize;
        int size = cached;
        if(cached < 0) {
            int total = 0;
            if(this.hasKey()) {
                total = 0 + b.b.a.a.d.a(1, this.key);
            }

            size = total;
            if(this.valueSet) {
                size = total + b.b.a.a.d.a(2, this.value);
            }

            this.memoizedSize = size;
        }

        return size;
    }

    @Override
    public final int b() {
        int size = 0;
        if(this.keySet) {
            size = 0 + b.b.a.a.d.a(1, this.key);
        }

        if(this.valueSet) {
            size += b.b.a.a.d.a(2, this.value);
        }

        this.memoizedSize = size;
        return size;
    }

    @Override
    public final b.b.a.a.f a(b.b.a.a.b_2 inputStream) {
        while(true) {
            int tag = inputStream.i();
            switch(tag) {
                case 0:
                    return this;
                // field 1, bytes
                case 10:
                    // Tag 10 is (1 << 3) | 2 and tag 18 is (2 << 3) | 2; both fields are
                    // length-delimited.
                    b.b.a.a.a_2 keyValue = inputStream.b();
                    this.keySet = true;
                    this.key = keyValue;
                    break;
                // field 2, embedded message
                case 18:
                    OffsetLengthMessage message = new OffsetLengthMessage();
                    inputStream.a(message);
                    this.setValue(message);
                    break;
                default:
                    if(!inputStream.c(tag)) {
                        return this;
                    }
            }
        }
    }

    @Override
    public final void a(b.b.a.a.d outputStream)
            throws IOException {
        // Field 1 is written before field 2, and absent fields are skipped.
        if(this.keySet) {
            outputStream.b(1, this.key);
        }

        if(this.valueSet) {
            outputStream.b(2, this.value);
        }

    }

    /**
     * Null is rejected, so a value marked as set is never null.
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

    public final b.b.a.a.a_2 getKey() {
        return this.key;
    }

    /**
     * Returns null until a value has been set.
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
