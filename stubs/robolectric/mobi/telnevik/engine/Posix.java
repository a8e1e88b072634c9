// Stands in for the app's native engine (libtelnevik): the C library calls its pipe functions make,
// reached through JNA on the int descriptor inside a java.io.FileDescriptor.
package mobi.telnevik.engine;

import com.sun.jna.LastErrorException;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Platform;

import java.io.FileDescriptor;
import java.lang.reflect.Field;

interface Posix extends Library {
    Posix C = Native.load(Platform.C_LIBRARY_NAME, Posix.class);

    int F_GETFL = 3;
    int F_SETFL = 4;
    int O_NONBLOCK = 04000;
    int EAGAIN = 11;

    int pipe(int[] fds) throws LastErrorException;

    int dup2(int oldFd, int newFd) throws LastErrorException;

    int close(int fd) throws LastErrorException;

    int fcntl(int fd, int command, int argument) throws LastErrorException;

    NativeLong write(int fd, byte[] data, NativeLong count) throws LastErrorException;

    /** The int descriptor of a FileDescriptor (needs --add-opens java.base/java.io). */
    static int fd(FileDescriptor descriptor) {
        try {
            Field field = FileDescriptor.class.getDeclaredField("fd");
            field.setAccessible(true);
            return field.getInt(descriptor);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
