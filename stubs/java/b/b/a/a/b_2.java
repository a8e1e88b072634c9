// Stand-in for the obfuscated protobuf-lite runtime's CodedInputStream; hands on to
// com.google.protobuf.CodedInputStream. Read errors come out as the unchecked e.
package b.b.a.a;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;

public final class b_2 {
    final CodedInputStream in;

    b_2(CodedInputStream in) {
        this.in = in;
    }

    /** Reads a tag, 0 at the end. */
    public int i() {
        try {
            return in.readTag();
        } catch (IOException ex) {
            throw new e(ex);
        }
    }

    /** Skips the field of the given tag; false for an end-group tag. */
    public boolean c(int tag) {
        try {
            return in.skipField(tag);
        } catch (IOException ex) {
            throw new e(ex);
        }
    }

    public int g() {
        try {
            return in.readInt32();
        } catch (IOException ex) {
            throw new e(ex);
        }
    }

    public int d() {
        return g();
    }

    public boolean a() {
        try {
            return in.readBool();
        } catch (IOException ex) {
            throw new e(ex);
        }
    }

    public float c() {
        try {
            return in.readFloat();
        } catch (IOException ex) {
            throw new e(ex);
        }
    }

    public String h() {
        try {
            return in.readString();
        } catch (IOException ex) {
            throw new e(ex);
        }
    }

    public a_2 b() {
        try {
            return new a_2(in.readBytes());
        } catch (IOException ex) {
            throw new e(ex);
        }
    }

    /** Reads a length-delimited message into the given one. */
    public void a(f message) {
        try {
            int limit = in.pushLimit(in.readRawVarint32());
            message.a(this);
            in.checkLastTagWas(0);
            in.popLimit(limit);
        } catch (IOException ex) {
            throw new e(ex);
        }
    }
}
