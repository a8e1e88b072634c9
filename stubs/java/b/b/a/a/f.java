// Stand-in for the obfuscated protobuf-lite runtime's message base (MessageLite); hands on to
// com.google.protobuf's coded streams through d and b_2.
package b.b.a.a;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public abstract class f {
    /** Cached serialized size. */
    public abstract int a();

    /** Computes the serialized size. */
    public abstract int b();

    /** Merges fields read from the input. */
    public abstract f a(b_2 input);

    /** Writes the fields. */
    public abstract void a(d output) throws IOException;

    /** Serializes the message. */
    public byte[] c() {
        byte[] result = new byte[b()];
        CodedOutputStream out = CodedOutputStream.newInstance(result);
        try {
            a(new d(out));
            out.checkNoSpaceLeft();
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        return result;
    }

    /** Merges the fields of the serialized data. */
    public f a(byte[] data) {
        b_2 input = new b_2(CodedInputStream.newInstance(data));
        a(input);
        try {
            input.in.checkLastTagWas(0);
        } catch (IOException ex) {
            throw new e(ex);
        }
        return this;
    }

    public byte[] toByteArray() {
        return c();
    }

    public f mergeFrom(byte[] data) {
        return a(data);
    }
}
