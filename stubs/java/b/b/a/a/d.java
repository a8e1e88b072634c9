// Stand-in for the obfuscated protobuf-lite runtime's CodedOutputStream; hands on to
// com.google.protobuf.CodedOutputStream.
package b.b.a.a;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class d {
    final CodedOutputStream out;

    d(CodedOutputStream out) {
        this.out = out;
    }

    public static int a(int field, int value) {
        return CodedOutputStream.computeInt32Size(field, value);
    }

    public static int a(int field, long value) {
        return CodedOutputStream.computeInt64Size(field, value);
    }

    public static int a(int field, boolean value) {
        return CodedOutputStream.computeBoolSize(field, value);
    }

    public static int a(int field, float value) {
        return CodedOutputStream.computeFloatSize(field, value);
    }

    public static int a(int field, String value) {
        return CodedOutputStream.computeStringSize(field, value);
    }

    public static int a(int field, a_2 value) {
        return CodedOutputStream.computeBytesSize(field, value.bytes);
    }

    public static int a(int field, f value) {
        return CodedOutputStream.computeTagSize(field) + a(value.b()) + value.a();
    }

    /** Size of a raw varint. */
    public static int a(int value) {
        return CodedOutputStream.computeUInt32SizeNoTag(value);
    }

    public static int a(a_2 value) {
        return CodedOutputStream.computeBytesSizeNoTag(value.bytes);
    }

    public static int a(String value) {
        return CodedOutputStream.computeStringSizeNoTag(value);
    }

    /** Size of a tag. */
    public static int b(int field) {
        return CodedOutputStream.computeTagSize(field);
    }

    /** Size of an int32 value without its tag. */
    public static int c(int value) {
        return CodedOutputStream.computeInt32SizeNoTag(value);
    }

    public void b(int field, int value) throws IOException {
        out.writeInt32(field, value);
    }

    public void b(int field, long value) throws IOException {
        out.writeInt64(field, value);
    }

    public void b(int field, boolean value) throws IOException {
        out.writeBool(field, value);
    }

    public void b(int field, float value) throws IOException {
        out.writeFloat(field, value);
    }

    public void b(int field, String value) throws IOException {
        out.writeString(field, value);
    }

    public void b(int field, a_2 value) throws IOException {
        out.writeBytes(field, value.bytes);
    }

    public void b(int field, f value) throws IOException {
        out.writeTag(field, com.google.protobuf.WireFormat.WIRETYPE_LENGTH_DELIMITED);
        out.writeUInt32NoTag(value.a());
        value.a(this);
    }

    /** Writes a raw varint. */
    public void e(int value) throws IOException {
        out.writeUInt32NoTag(value);
    }

    /** Writes a raw 64-bit varint. */
    public void a(long value) throws IOException {
        out.writeUInt64NoTag(value);
    }
}
