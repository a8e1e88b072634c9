package mobi.telnevik.android;

import android.view.View;

/**
 * Behaves like TelneVikMenuClickListener: every click opens the TelneVik options menu.
 */
class TelneVikMenuButtonListener implements View.OnClickListener {
		
	final TelneVik dictionary;
	
	TelneVikMenuButtonListener( TelneVik dict )
	{
		dictionary = dict;
	}

	@Override
	public void onClick(View v)
	{
		dictionary.openOptionsMenu();
	}

}
