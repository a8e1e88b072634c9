/*
 * Cancelling the dialog finishes the activity held by the owning LicenseCheckClickListener's
 * holder.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;

class CancelFinishListener
    implements DialogInterface.OnCancelListener
{

    CancelFinishListener(LicenseCheckClickListener task)
    {
        owner = task;
    }

    final LicenseCheckClickListener owner;

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.holder.activity.finish();	
	}
}
