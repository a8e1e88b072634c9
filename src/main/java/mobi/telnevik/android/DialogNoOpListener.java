package mobi.telnevik.android;

import android.content.DialogInterface;

/**
 * Used to ignore dialog buttons user presses.
 */
class DialogNoOpListener implements android.content.DialogInterface.OnClickListener {

	/**
	 * The activity argument is not stored, and every button press is ignored.
	 */
	DialogNoOpListener(TelneVikPreferencesActivity gdp) {
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {	
	}

}
