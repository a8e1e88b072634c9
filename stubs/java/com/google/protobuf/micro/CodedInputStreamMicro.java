// Stand-in for the protobuf micro runtime's CodedInputStreamMicro; hands on to
// com.google.protobuf.CodedInputStream. Read errors come out as the unchecked
// InvalidProtocolBufferMicroException.
package com.google.protobuf.micro;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;

public final class CodedInputStreamMicro {
    final CodedInputStream in;

    CodedInputStreamMicro(CodedInputStream in) {
        this.in = in;
    }

    /** Reads a tag, 0 at the end. */
    public int readTag() {
        try {
            return in.readTag();
        } catch (IOException ex) {
            throw new InvalidProtocolBufferMicroException(ex);
        }
    }

    /** Skips the field of the given tag; false for an end-group tag. */
    public boolean skipField(int tag) {
        try {
            return in.skipField(tag);
        } catch (IOException ex) {
            throw new InvalidProtocolBufferMicroException(ex);
        }
    }

    public int readInt32() {
        try {
            return in.readInt32();
        } catch (IOException ex) {
            throw new InvalidProtocolBufferMicroException(ex);
        }
    }

    public int readEnum() {
        return readInt32();
    }

    public boolean readBool() {
        try {
            return in.readBool();
        } catch (IOException ex) {
            throw new InvalidProtocolBufferMicroException(ex);
        }
    }

    public float readFloat() {
        try {
            return in.readFloat();
        } catch (IOException ex) {
            throw new InvalidProtocolBufferMicroException(ex);
        }
    }

    public String readString() {
        try {
            return in.readString();
        } catch (IOException ex) {
            throw new InvalidProtocolBufferMicroException(ex);
        }
    }

    public ByteStringMicro readBytes() {
        try {
            return new ByteStringMicro(in.readBytes());
        } catch (IOException ex) {
            throw new InvalidProtocolBufferMicroException(ex);
        }
    }

    /** Reads a length-delimited message into the given one. */
    public void readMessage(MessageMicro message) {
        try {
            int limit = in.pushLimit(in.readRawVarint32());
            message.mergeFrom(this);
            in.checkLastTagWas(0);
            in.popLimit(limit);
        } catch (IOException ex) {
            throw new InvalidProtocolBufferMicroException(ex);
        }
    }
}
