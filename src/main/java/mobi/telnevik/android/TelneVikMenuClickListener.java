package mobi.telnevik.android;

import android.view.View;

/**
 * Any click on the attached view opens the options menu of the given TelneVik.
 */
class TelneVikMenuClickListener implements View.OnClickListener {

	final TelneVik dictionary;
	
	TelneVikMenuClickListener(TelneVik dict) {
		dictionary = dict;
	}
	
	@Override
	public void onClick(View v) {
		dictionary.openOptionsMenu();
	}
}
