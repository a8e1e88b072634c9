package mobi.telnevik.android.license;

/**
 * What InstallLicenseFile learns from verifying a key file it is asked to install: the result
 * message, and the file's name for its error text. A key file is always installed as
 * telnevik-key.txt, so that is its name here.
 */
public class KeyFileInfo extends LicenseCheckResult {
    public String fileName = "telnevik-key.txt";
}
