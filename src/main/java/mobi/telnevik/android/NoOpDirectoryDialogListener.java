package mobi.telnevik.android;

import android.content.DialogInterface;

class NoOpDirectoryDialogListener implements DialogInterface.OnClickListener {

    /**
     * The dialog argument is not kept; the click does nothing beyond the dialog's own handling.
     */
    NoOpDirectoryDialogListener(DirectoryDialog dialog) {
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nothing
    }
}
