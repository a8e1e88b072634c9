// Stand-in for the protobuf micro runtime's message base, MessageMicro; hands on to
// com.google.protobuf's coded streams through CodedOutputStreamMicro and CodedInputStreamMicro.
package com.google.protobuf.micro;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public abstract class MessageMicro {
    /** The size cached by the last size computation. */
    public abstract int getCachedSize();

    /** Computes the serialized size. */
    public abstract int getSerializedSize();

    /** Merges fields read from the input. */
    public abstract MessageMicro mergeFrom(CodedInputStreamMicro input);

    /** Writes the fields. */
    public abstract void writeTo(CodedOutputStreamMicro output) throws IOException;

    /** Serializes the message. */
    public byte[] toByteArray() {
        byte[] result = new byte[getSerializedSize()];
        CodedOutputStream out = CodedOutputStream.newInstance(result);
        try {
            writeTo(new CodedOutputStreamMicro(out));
            out.checkNoSpaceLeft();
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        return result;
    }

    /** Merges the fields of the serialized data. */
    public MessageMicro mergeFrom(byte[] data) {
        CodedInputStreamMicro input = new CodedInputStreamMicro(CodedInputStream.newInstance(data));
        mergeFrom(input);
        try {
            input.in.checkLastTagWas(0);
        } catch (IOException ex) {
            throw new InvalidProtocolBufferMicroException(ex);
        }
        return this;
    }
}
