// Stand-in for the obfuscated protobuf-lite runtime's ByteString; hands on to
// com.google.protobuf.ByteString.
package b.b.a.a;

import com.google.protobuf.ByteString;

public final class a_2 {
    public static final a_2 a = new a_2(ByteString.EMPTY);

    final ByteString bytes;

    a_2(ByteString bytes) {
        this.bytes = bytes;
    }

    public static a_2 a(byte[] data) {
        return new a_2(ByteString.copyFrom(data));
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    public int a() {
        return bytes.size();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof a_2 && ((a_2) o).bytes.equals(bytes);
    }

    @Override
    public int hashCode() {
        return bytes.hashCode();
    }
}
