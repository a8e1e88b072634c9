/*
 * Installs a license key file opened from the intent's data URI. It first needs storage and
 * phone-state permission; while a request is pending, onRequestPermissionsResult with code 1
 * re-runs the whole check. The file bytes are read and verified with KeyFileUtils against the app
 * signatures and a built-in Base64-encoded key, and the user then confirms installation in a
 * dialog. A failed verification goes to showFatalError and any exception to showError.
 */
package mobi.telnevik.android;

import android.app.AlertDialog;
import android.os.Bundle;

import license.keyfile.util.KeyFileUtils;
import mobi.telnevik.android.license.KeyFileInfo;

public class InstallLicenseFile extends GDActivity {

    private void checkAndInstallLicense() {

        // Either check returning false ends this pass. Both pass code 1, which is the code
        // onRequestPermissionsResult routes back here.
        if (!checkStoragePermission(1) || !requirePhoneState(1,
                getString( R.string.read_phone_state_to_install_license_required))) {
            return;
        }

        KeyFileInfo info = new KeyFileInfo();
        try {
            byte[] keyData =
                KeyFileUtils.readFully(getContentResolver().openInputStream(getIntent().getData()));
            // Stops without showing any dialog when tryInit returns false.
            if ( !tryInit() ) return;

            // verify fills info, and its fileName appears in the failure message.
            if ( KeyFileUtils.verify(this, getAppSignatures(),
                                    Base64Codec.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDSB7dNXi6RpHa1uMOLdkHfRNZXnt/kD/woSSPkc1FYWKs7pjGKo+cA/OFBoHj8zMII0apX3kOy7ZODIiOF+PfGqX0Vf5udRFjZf6QU56nyqRQDGWjfgfSjobystSoNXOM+TruSC7LWv6897Fe9Lz02Gm4aUMSf/3YtCIYabh0XgwIDAQAB"),
                        keyData, info ) ) {
              // Yes installs the bytes already read; Back goes to InstallPromptCancelListener, which
              // closes the activity.
              AlertDialog.Builder builder = new AlertDialog.Builder(this);
              builder.setTitle(R.string.app_name);
              builder.setMessage(R.string.install_license_file_q)
                     .setCancelable(true)
                     .setPositiveButton(R.string.yes,
                             new LicenseInstaller(this, keyData))
                     .setNegativeButton(android.R.string.cancel,
                             new InstallPromptCloseListener(this))
                     .setOnCancelListener(
                             new InstallPromptCancelListener( this ) );
              builder.create().show();
            }
            else
              // The license file failed verification
              showFatalError( String.format( getString(
                  R.string.key_file_problem_no_installation ), info.fileName ) );
          } catch(Exception e) {
            showError( e );
          }
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        checkAndInstallLicense();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 answers the permission requests above, so the check starts over; other codes go
        // to the superclass.
        if ( requestCode == 1 )
            checkAndInstallLicense();
        else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
