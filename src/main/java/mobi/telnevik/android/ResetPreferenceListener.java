/*
 * Preference click handler that opens the preferences screen's clear-cache dialog and returns true
 * to mark the click as handled.
 */
package mobi.telnevik.android;

import android.preference.Preference;

class ResetPreferenceListener implements Preference.OnPreferenceClickListener {
    
    final TelneVikPreferencesActivity activity;

    ResetPreferenceListener(TelneVikPreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.showClearCacheDialog();
        return true;
    }
}
