/*
 * Dialog button handler that closes the ErrorDialogRunnable's activity, but only while that
 * activity's dialogShown flag is false.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;

class FinishOnClickListener
implements DialogInterface.OnClickListener
{

    FinishOnClickListener(ErrorDialogRunnable runnable)
    {
        holder = runnable;
    }

	@Override
	public void onClick(DialogInterface dialogs, int which)
	{
        if (!holder.activity.dialogShown)
            holder.activity.finish();
	}

    final ErrorDialogRunnable holder;
}
