/*
 * OK-button handler of the license-installed dialog. A click finishes the InstallLicenseFile
 * activity held by the installer.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;

class LicenseInstallFinishListener implements
		DialogInterface.OnClickListener {

	final LicenseInstaller installer;

	LicenseInstallFinishListener(LicenseInstaller installer) {
		this.installer = installer;
	}

	public void onClick(DialogInterface dialog, int which) {
		installer.activity.finish();
	}
}
