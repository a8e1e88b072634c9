// Stand-in for the protobuf micro runtime's CodedOutputStreamMicro; hands on to
// com.google.protobuf.CodedOutputStream.
package com.google.protobuf.micro;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class CodedOutputStreamMicro {
    final CodedOutputStream out;

    CodedOutputStreamMicro(CodedOutputStream out) {
        this.out = out;
    }

    public static int computeInt32Size(int field, int value) {
        return CodedOutputStream.computeInt32Size(field, value);
    }

    public static int computeBoolSize(int field, boolean value) {
        return CodedOutputStream.computeBoolSize(field, value);
    }

    public static int computeFloatSize(int field, float value) {
        return CodedOutputStream.computeFloatSize(field, value);
    }

    public static int computeStringSize(int field, String value) {
        return CodedOutputStream.computeStringSize(field, value);
    }

    public static int computeBytesSize(int field, ByteStringMicro value) {
        return CodedOutputStream.computeBytesSize(field, value.bytes);
    }

    public static int computeMessageSize(int field, MessageMicro value) {
        return CodedOutputStream.computeTagSize(field) + computeRawVarint32Size(value.getSerializedSize())
                + value.getCachedSize();
    }

    public static int computeRawVarint32Size(int value) {
        return CodedOutputStream.computeUInt32SizeNoTag(value);
    }

    public static int computeBytesSizeNoTag(ByteStringMicro value) {
        return CodedOutputStream.computeBytesSizeNoTag(value.bytes);
    }

    public static int computeStringSizeNoTag(String value) {
        return CodedOutputStream.computeStringSizeNoTag(value);
    }

    public static int computeTagSize(int field) {
        return CodedOutputStream.computeTagSize(field);
    }

    public static int computeInt32SizeNoTag(int value) {
        return CodedOutputStream.computeInt32SizeNoTag(value);
    }

    public void writeInt32(int field, int value) throws IOException {
        out.writeInt32(field, value);
    }

    public void writeBool(int field, boolean value) throws IOException {
        out.writeBool(field, value);
    }

    public void writeFloat(int field, float value) throws IOException {
        out.writeFloat(field, value);
    }

    public void writeString(int field, String value) throws IOException {
        out.writeString(field, value);
    }

    public void writeBytes(int field, ByteStringMicro value) throws IOException {
        out.writeBytes(field, value.bytes);
    }

    public void writeMessage(int field, MessageMicro value) throws IOException {
        out.writeTag(field, com.google.protobuf.WireFormat.WIRETYPE_LENGTH_DELIMITED);
        out.writeUInt32NoTag(value.getCachedSize());
        value.writeTo(this);
    }

    public void writeRawVarint32(int value) throws IOException {
        out.writeUInt32NoTag(value);
    }

    public void writeRawVarint64(long value) throws IOException {
        out.writeUInt64NoTag(value);
    }
}
