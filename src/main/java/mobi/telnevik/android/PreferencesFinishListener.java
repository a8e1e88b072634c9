package mobi.telnevik.android;

import android.content.DialogInterface;

/**
 * Closes the preferences activity when a dialog button is pressed.
 */
class PreferencesFinishListener implements android.content.DialogInterface.OnClickListener {
	
	final TelneVikPreferencesActivity activity;
	
	PreferencesFinishListener(TelneVikPreferencesActivity gdpa) {
		activity = gdpa;
	}
	
	/**
	 * Finishes the activity for any button; neither which nor dialog is checked.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
