package mobi.telnevik.android;

import java.io.IOException;

public final class IndexedText extends b.b.a.a.f {
    /**
     * Absent fields read as 0 and "". Use hasNumber and hasText to tell them apart from real
     * values.
     */
    private int number = 0;
    private boolean numberSet;
    private String text = "";
    private boolean textSet;
    /**
     * -1 means not computed yet; only a() relies on the cached value.
     */
    private int memoizedSize = -1;

    @Override
    public final int a() {
        int size;
        if(this.memoizedSize < 0) {
            int total = 0;
            if(this.hasNumber()) {
                total = 0 + b.b.a.a.d.a(1, this.number);
            }

            size = total;
            if(this.hasText()) {
                size = total + b.b.a.a.d.a(2, this.text);
            }

            this.memoizedSize = size;
        }

        size = this.memoizedSize;
        return size;
    }

    @Override
    public final int b() {
        int size = 0;
        if(this.numberSet) {
            size = 0 + b.b.a.a.d.a(1, this.number);
        }

        if(this.textSet) {
            size += b.b.a.a.d.a(2, this.text);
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
                // field 1, varint
                case 8:
                    // Tag 8 is (1 << 3) | 0, a varint; tag 18 is (2 << 3) | 2, length-delimited.
                    int numberValue = inputStream.g();
                    this.numberSet = true;
                    this.number = numberValue;
                    break;
                // field 2, length-delimited
                case 18:
                    String textValue = inputStream.h();
                    this.textSet = true;
                    this.text = textValue;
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
        // Unset fields are left out, matching the size computation.
        if(this.numberSet) {
            outputStream.b(1, this.number);
        }

        if(this.textSet) {
            outputStream.b(2, this.text);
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
