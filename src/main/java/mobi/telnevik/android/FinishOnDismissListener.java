/*
 * On dismissal, clears the activity's alertDialog reference and its pending finishRunnable, then
 * closes the activity unless licenseChecked is set, a progressDialog exists or dialogShown is set.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;

class FinishOnDismissListener
implements DialogInterface.OnDismissListener
{

    FinishOnDismissListener(ErrorDialogRunnable runnable)
    {
        holder = runnable;
    }

	@Override
	public void onDismiss(DialogInterface dialog)
	{
        holder.activity.alertDialog = null;
        holder.activity.handler.removeCallbacks(holder.activity.finishRunnable);
        if (!GDActivity.licenseChecked && holder.activity.progressDialog == null && !holder.activity.dialogShown)
            holder.activity.finish();

	}

    final ErrorDialogRunnable holder;
}
