/*
 * A click logs a debug line, then calls the page script's gdPlayAudio function in the dictionary's
 * article view.
 */
package mobi.telnevik.android;

import android.view.View;

class PlayAudioClickListener implements View.OnClickListener 
{
	final TelneVik dictionary;
	
	PlayAudioClickListener(TelneVik dict) 
	{
		dictionary = dict;
	}

	@Override
	public void onClick(View v) 
	{
		GDActivity.logDebug( "Playing audio" );
		dictionary.article.loadUrl( "javascript:gdPlayAudio()" );
	}
}
