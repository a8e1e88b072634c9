/*
 * Dialog button handler that only finishes the activity, leaving its load state as it is, unlike
 * the confirm-finish handler.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {

    final GDActivity activity;
    
    FinishActivityListener(GDActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dif, int x) {
        activity.finish();
    }
}
