/*
 * Dialog button handler that runs the activity's onFirstStart for whichever button is pressed,
 * matching the cancel handler.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;

class QuitOnClickListener implements DialogInterface.OnClickListener { 
    final GDActivity activity;

    QuitOnClickListener(GDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onFirstStart();
    }
}
