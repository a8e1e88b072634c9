package mobi.telnevik.android.license;

/**
 * Filled in by the key-file verification: message says why the key file was not accepted, and is
 * shown to the user as part of the key_file_problem text.
 */
public class LicenseCheckResult {
    public String message;
}
