/*
 * A dialog's neutral-button handler that resets the owning GDActivity's load state, then opens the
 * TelneVik preferences screen.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;
import android.content.Intent;

final class NeutralButtonOnClickListener implements DialogInterface.OnClickListener {
    final GDActivity activity;

    NeutralButtonOnClickListener(final GDActivity gdActivity) {
        this.activity = gdActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        GDActivity gdActivity = this.activity;
        // The reset comes before the launch, whichever button index n is passed.
        gdActivity.resetLoadState();
        gdActivity.startActivity(new Intent(gdActivity, TelneVikPreferencesActivity.class));
    }
}
