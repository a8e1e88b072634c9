/*
 * Dialog button handler that swaps the error dialog for a cancelable progress dialog and starts
 * the activity's license check.
 */
package mobi.telnevik.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

class LicenseCheckClickListener
implements DialogInterface.OnClickListener
{

    LicenseCheckClickListener(ErrorDialogRunnable runnable)
    {
        holder = runnable;
    }

	@Override
    public void onClick(DialogInterface dialogs, int which)
	{
        ((Dialog) dialogs).setOnDismissListener(null);
        holder.activity.alertDialog = null;
        holder.activity.handler.removeCallbacks(holder.activity.finishRunnable);

        holder.activity.progressDialog = ProgressDialog.show(
                holder.activity, holder.activity.getString(R.string.app_name),
                holder.activity.getString(R.string.checking_license), true, true,
                new CancelFinishListener(this));

        holder.activity.runLicenseCheck();
	}

    final ErrorDialogRunnable holder;
}
