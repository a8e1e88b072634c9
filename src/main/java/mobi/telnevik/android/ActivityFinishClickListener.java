/*
 * Dialog button handler that closes the activity held by the given ErrorDialogRunnable, whichever
 * button was pressed.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;

class ActivityFinishClickListener
implements DialogInterface.OnClickListener
{

    ActivityFinishClickListener(ErrorDialogRunnable runnable)
    {
        holder = runnable;
    }

	@Override
	public void onClick(DialogInterface dialogs, int which)
	{
		holder.activity.finish();
	}

    final ErrorDialogRunnable holder;
}
