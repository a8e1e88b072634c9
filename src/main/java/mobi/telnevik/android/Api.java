/*
 * Declares the engine's static native entry points and the two unchecked exception types they
 * throw when a call fails. Byte arrays, strings, file descriptors and a Progress object cross the
 * boundary. Nothing on the Java side checks or transforms them.
 */
package mobi.telnevik.android;

import java.io.FileDescriptor;

/**
 * The class is abstract and has no instance members, so it only groups the static natives. Calling
 * any of them before its native library is loaded throws UnsatisfiedLinkError.
 */
public abstract class Api
{

    /**
     * Thrown by the native functions when the engine fails a call; unchecked, since the natives
     * declare no exceptions.
     */
    public static class ApiException extends RuntimeException
    {
        /**
         * The message goes straight to RuntimeException, so callers need no throws clause around a
         * native call.
         */
        public ApiException(String message)
        {
            super(message);
        }
    }

    /**
     * Thrown by the resource lookup (fn174d48f1...) when the dictionary has no resource of that
     * name.
     */
    public static class NoSuchResourceException extends ApiException
    {
        /**
         * Because this is a subclass of ApiException, a handler for ApiException also catches it.
         * Catch this type first to treat a missing resource on its own.
         */
        public NoSuchResourceException(String message)
        {
            super(message);
        }
    }

    public static native byte[]			fn0013ca590a3adf9ecdc28e9856f75cf4();
    public static native void			fn038cdfcc88a75526338ca61709c1741e(byte[] data);
    public static native int			fn0bb103df98077225fc991a811991c0c0(FileDescriptor fd, byte[] data);
    public static native byte[]			fn174d48f160b951e076a42d164db99c71(byte[] data, String s);
    public static native byte[]			fn29c9e3eda66904e877c553a19539128a();
    public static native boolean		fn2b7ed4458d2f9c7bd85f8a0cac91a3b3(int i);
    public static native void			fn2e81c5231b407a0864be7825f0e1b733();
    public static native void			fn2f1a8006e624c2ba03ce589a074d1dc7(byte[] data);
    public static native void			fn2fc111524920403698557b38ab526dcb();
    public static native void			fn50ee0712b4ea56d10237c78c369aa3a0(byte[] data);
    public static native void			fn6884ba396c89a0d3faae1c0dc602f918();
    public static native byte[]			fn7547031bb614ad72f295a77e21b8d93f(byte[] data, byte[] data2);
    public static native byte[]			fn80f5103c9b50f0c1a7aaeaa55298b6c7();
    /**
     * This is the only native that receives a Progress instance along with its input array.
     */
    public static native void			fn91c184126cabc50d74a78e33a12e0d80(byte[] data, Progress progress);
    public static native byte[]			fna560425ffbeb3efaea6e3ec4bb61c11e();
    public static native void			fnac6a98f3c56b4b3d1c45d4f323491351();
    public static native byte[]			fnb16c5968aea9b456cebc797b9acb035c(byte[] data);
    public static native void			fnb1f0f93121a7ffcb1e88aa6bec0b1f21(byte[] data);
    public static native byte[]			fnb956211bf42ead76405a89299fe0fed0();
    public static native String			fnc5df46fd9d3a1d8373dd7ff662be8c97(String s);
    public static native boolean		fnca482163bd9bdf099f1a2d60664b7764(String s, int i, int j);
    public static native void			fncb1053a06c809a67bb4e178b93963180();
    public static native void			fncd943c7ef52bf781bd1289b95ee984cd();
    public static native byte[]			fncde2bb5bc7f7d8e1adc70e49fbaa00ec(byte[] data);
    public static native void			fnd2d9ed8272cf5f46dbd22c38a83a71e2();
    public static native void			fndb9b81c972ffe9f6d09d85aebf8bb893(int i);
    /**
     * This is the only native that takes a Class and an Object, together with a String.
     */
    public static native void			fne3d1295cbc71ea6f9ac12dfa7560f3e9(Class cls, Object obj, String s);
    public static native byte[]			fne704e22e48d890b57306dfca1776215f(byte[] data);
    public static native byte[]			fned0a04eedf07b27782ab3f545c76020c();
    public static native byte[]			fneec14a6352f7502c7d25e52dcf5cb7fc(byte[] data);
    /**
     * This is the only native taking two descriptors. The one other descriptor-taking native,
     * fn0bb103df98077225fc991a811991c0c0, pairs one descriptor with a byte array and returns an
     * int.
     */
    public static native void			fnf10cdbdb272fb3eae67ffd1589ba0ccc(FileDescriptor fd, FileDescriptor fd2);
    public static native byte[]			fnf9f553371f4833ae853ac91024f52fea();

}
