package mobi.telnevik.android.license;

/**
 * Receives the outcome of a LicenseCheckDialog, always on the main thread, exactly once.
 */
public interface LicenseCallback {
    /**
     * The licensing service answered. The response code is the service's own; signedData and
     * signature are handed to LicenseChecker.verify (either may be null for error answers).
     */
    void onResponse(int responseCode, String signedData, String signature);

    /** No answer could be had from the licensing service. */
    void onError(LicenseReason reason);
}
