/*
 * Dialog button handler that clears the activity's load state and then closes the activity,
 * whatever button index arrives.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;

class ConfirmFinishListener implements DialogInterface.OnClickListener {

    final GDActivity activity;
    
    ConfirmFinishListener(GDActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dif, int x) {
        activity.resetLoadState();
        activity.finish();
    }
}
