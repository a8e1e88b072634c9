package mobi.telnevik.android;

import android.content.DialogInterface;

/**
 * Forwards dialog button presses to the preferences activity.
 */
class PreferencesCallbackListener implements android.content.DialogInterface.OnClickListener {
	
	final TelneVikPreferencesActivity activity;
	
	PreferencesCallbackListener(TelneVikPreferencesActivity gdp) {
		activity = gdp;
	}
	
	/**
	 * Calls requestClearWebViewCache for every button, whatever which is, and ignores the dialog.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {	
		activity.requestClearWebViewCache();
	}
}
