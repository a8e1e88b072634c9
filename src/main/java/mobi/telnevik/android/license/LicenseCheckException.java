package mobi.telnevik.android.license;

/**
 * Thrown by LicenseChecker.verify when a licence response is rejected. Callers show
 * reason.ordinal() + 300 as the error number.
 */
public class LicenseCheckException extends Exception {
    private static final long serialVersionUID = 1L;

    public final LicenseReason reason;

    public LicenseCheckException(LicenseReason reason, String message) {
        super(message);
        this.reason = reason;
    }

    public LicenseCheckException(LicenseReason reason, String message, Throwable cause) {
        super(message, cause);
        this.reason = reason;
    }
}
