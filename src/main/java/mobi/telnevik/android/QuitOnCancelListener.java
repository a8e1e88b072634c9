/*
 * Dialog cancel handler that runs the activity's onFirstStart when the dialog is cancelled, and
 * does nothing else.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;

class QuitOnCancelListener implements DialogInterface.OnCancelListener {
    
    final GDActivity activity;
    
    QuitOnCancelListener(GDActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.onFirstStart();
    }
}
