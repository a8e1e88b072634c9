package mobi.telnevik.android;

import android.content.DialogInterface;

class NoOpDismissListener implements DialogInterface.OnClickListener {
    
    /**
     * The argument is not kept; the click does nothing beyond the dialog's own handling.
     */
    NoOpDismissListener(AbortIndexingButtonListener abortIndexingButtonListener) {
    }

    public void onClick(DialogInterface v, int id) {
        // do nothing
    }
}
