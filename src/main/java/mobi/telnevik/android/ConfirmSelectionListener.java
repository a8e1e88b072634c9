/*
 * Button handler that puts the dialog's current path on its own launch intent as RESULT_PATH,
 * returns that intent with RESULT_OK, and closes the dialog.
 */
package mobi.telnevik.android;

import android.app.ListActivity;
import android.view.View;

class ConfirmSelectionListener implements View.OnClickListener {
    final DirectoryDialog dialog;

    ConfirmSelectionListener(DirectoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.getIntent().putExtra("RESULT_PATH", dialog.currentPath);
        dialog.setResult(ListActivity.RESULT_OK, dialog.getIntent());
        dialog.finish();
    }
}
