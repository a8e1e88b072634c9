package mobi.telnevik.android;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import b.b.a.a.b_2;
import b.b.a.a.d;
import b.b.a.a.f;

public final class StringListMessage2 extends f {

    private boolean flagSet;
    private boolean flag = false;
    private List items = Collections.emptyList();
    private int memoizedSize = -1;

    // Cached serialized size, computed on first use
    @Override
    public int a() {
        int serializedSize = this.memoizedSize;
        if (serializedSize < 0) {
            serializedSize = 0;
            if (hasFlag()) {
                serializedSize = 0 + d.a(1, this.flag);
            }
            int i = 0;
            int i2 = serializedSize;
            while (i < this.items.size()) {
                i2 += d.a((String) this.items.get(i));
                i++;
            }
            serializedSize = (i2 + (this.items.size() * 1)) + 0;
            this.memoizedSize = serializedSize;
        }
        return serializedSize;
    }

    @Override
    public int b() {
        int serializedSize;
        if (this.flagSet) {
            serializedSize = 0 + d.a(1, this.flag);
        } else {
            serializedSize = 0;
        }
        int i2 = serializedSize;
        for (serializedSize = 0; serializedSize < this.items.size(); serializedSize++) {
            i2 += d.a((String) this.items.get(serializedSize));
        }
        serializedSize = (i2 + (this.items.size() * 1)) + 0;
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    @Override
    public f a(b_2 decoder) {
        while (true) {
            int tag = decoder.i();
            if (tag != 0) {
                if (tag != 8) {
                    if (tag == 18) {
                        String s = decoder.h();
                        if (this.items.isEmpty()) {
                            this.items = new ArrayList();
                        }
                        this.items.add(s);
                    } else if (!decoder.c(tag)) {
                        return this;
                    }
                } else {
                    this.flag = decoder.a();
                    this.flagSet = true;
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public void a(d encoder) throws IOException {
        if (this.flagSet) {
            encoder.b(1, this.flag);
        }
        for (int i = 0; i < this.items.size(); i++) {
            encoder.b(2, (String) this.items.get(i));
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
