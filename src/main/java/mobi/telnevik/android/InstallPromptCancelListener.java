/*
 * Cancel handler for the install prompt that closes the InstallLicenseFile activity when the
 * dialog is backed out of.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;

class InstallPromptCancelListener
implements DialogInterface.OnCancelListener
{

    InstallPromptCancelListener( InstallLicenseFile activity )
    {
        this.activity = activity;
    }

	@Override
    public void onCancel(DialogInterface dialogs)
	{
		activity.finish();
	}

    final InstallLicenseFile activity;
}
