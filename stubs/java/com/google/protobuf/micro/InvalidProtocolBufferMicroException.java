// Stand-in for the protobuf micro runtime's InvalidProtocolBufferMicroException.
// The message classes read without declaring checked exceptions, so this one is unchecked.
package com.google.protobuf.micro;

public class InvalidProtocolBufferMicroException extends RuntimeException {
    public InvalidProtocolBufferMicroException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
