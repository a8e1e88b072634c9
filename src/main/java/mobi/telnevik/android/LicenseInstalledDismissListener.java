/*
 * Dismiss handler of the license-installed dialog, so the InstallLicenseFile activity finishes
 * however the dialog goes away, not only through OK.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;

class LicenseInstalledDismissListener implements
		DialogInterface.OnDismissListener {

	final LicenseInstaller installer;

	LicenseInstalledDismissListener(LicenseInstaller installer) {
		this.installer = installer;
	}

	public void onDismiss(DialogInterface dialog) {
		installer.activity.finish();
	}
}
