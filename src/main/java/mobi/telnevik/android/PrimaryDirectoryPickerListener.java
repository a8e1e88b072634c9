/*
 * Preference click handler that opens the directory dialog for a result with request code 10,
 * starting at the stored additional dictionary directory when set; returning true marks the click
 * handled.
 */
package mobi.telnevik.android;

import android.content.Intent;
import android.preference.Preference;

class PrimaryDirectoryPickerListener implements Preference.OnPreferenceClickListener {
    
    final TelneVikPreferencesActivity activity;

    PrimaryDirectoryPickerListener(TelneVikPreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent i = new Intent(activity.getBaseContext(), DirectoryDialog.class);
        String startPath = activity.getAdditionalDictDir();
        // An empty stored path adds no START_PATH extra at all.
        if(startPath.length() > 0) {
            i.putExtra("START_PATH", startPath);
        }
        activity.startActivityForResult(i, 10);
        return true;
    }
}
