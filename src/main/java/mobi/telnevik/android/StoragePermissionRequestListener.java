/*
 * Dialog button handler that asks the system for external storage write permission; the answer
 * comes back to the activity's permission callback with the request code given at construction.
 */
package mobi.telnevik.android;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class StoragePermissionRequestListener implements DialogInterface.OnClickListener { 
    final GDActivity activity;
    final int requestCode;

    StoragePermissionRequestListener(GDActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }
}
