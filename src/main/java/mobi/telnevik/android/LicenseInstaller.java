/*
 * Dialog click handler that writes the given bytes to telnevik-key.txt in GDActivity.configDir. It
 * then shows a success dialog, and both its OK button and its dismissal finish the activity.
 */
package mobi.telnevik.android;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;
import java.io.FileOutputStream;

class LicenseInstaller implements DialogInterface.OnClickListener {

	final byte[] data;
	final InstallLicenseFile activity;

	LicenseInstaller(InstallLicenseFile activity, byte[] data) {
		this.activity = activity;
		this.data = data;
	}

	public void onClick(DialogInterface dialog, int which) {
		try {
			GDActivity.initialize(activity);
			FileOutputStream file = new FileOutputStream(new File(
					GDActivity.configDir, "telnevik-key.txt"));
			// The finally block closes the stream even when the write fails; the write's exception
			// still reaches the catch below.
			try {
				file.write(data);
			} finally {
				file.close();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.app_name)
					.setMessage(R.string.license_file_installed)
					.setPositiveButton(
							android.R.string.ok,
							new LicenseInstallFinishListener(this));
			AlertDialog successDlg = builder.create();
			successDlg
					.setOnDismissListener(new LicenseInstalledDismissListener(
							this));
			successDlg.show();
		} catch (Exception ex) {
			activity.showError(ex);
		}
	}
}
