// Stand-in for the obfuscated protobuf-lite runtime's InvalidProtocolBufferException.
// The message classes read without declaring checked exceptions, so this one is unchecked.
package b.b.a.a;

public class e extends RuntimeException {
    public e(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
