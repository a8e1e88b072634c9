/*
 * Preference click handler that opens the directory dialog with request code 11, starting at the
 * stored word history directory when that path is non-empty; returning true marks the click
 * handled.
 */
package mobi.telnevik.android;

import android.content.Intent;
import android.preference.Preference;

class SecondaryDirectoryPickerListener implements Preference.OnPreferenceClickListener {
    
    final TelneVikPreferencesActivity activity;

    SecondaryDirectoryPickerListener(TelneVikPreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent i = new Intent(activity.getBaseContext(), DirectoryDialog.class);
        String startPath = activity.getWordHistoryDir();
        if(startPath.length() > 0) {
            i.putExtra("START_PATH", startPath);
        }
        activity.startActivityForResult(i, 11);
        return true;
    }
}
