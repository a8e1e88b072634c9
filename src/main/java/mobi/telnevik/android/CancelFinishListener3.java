package mobi.telnevik.android;

import android.content.DialogInterface;

class CancelFinishListener3
implements DialogInterface.OnCancelListener
{

    CancelFinishListener3( InstallLicenseFile activity )
    {
        this.activity = activity;
    }

	@Override
    public void onCancel(DialogInterface dialogs)
	{
		// Back on the install prompt closes the activity without installing.
		activity.finish();
	}

    final InstallLicenseFile activity;
}
