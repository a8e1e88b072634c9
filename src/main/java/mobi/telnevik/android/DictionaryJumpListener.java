/*
 * Tapping an entry in the jump list tells the article page's script to jump to that entry, then
 * dismisses the dialog.
 */
package mobi.telnevik.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class DictionaryJumpListener implements AdapterView.OnItemClickListener {

	final TelneVik dictionary;
	private AlertDialog dialog;
	
	public DictionaryJumpListener( TelneVik dict, AlertDialog dlg )
	{
		dictionary = dict;
		dialog = dlg;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) 
	{
		// The parent's adapter must be a DictionaryAdapter, or the cast throws ClassCastException.
		ArrayAdapter adapter = (DictionaryAdapter)parent.getAdapter();
		adapter.getItem( position );
		
		// The entry name is placed inside a single-quoted script string, so it is escaped first to
		// keep quotes from ending the literal.
		dictionary.article.loadUrl( 
				"javascript:gdJumpTo( '" 
		        + escapeJsString( (String)adapter.getItem( position ) ) +  "' )" );
		
		dialog.dismiss();
	}

	/**
	 * Escapes every character except ASCII letters and digits as a backslash-u sequence with four
	 * hex digits. For example, a space becomes u0020 after the backslash and an apostrophe becomes
	 * u0027. A null input gives the word null, which the surrounding quotes turn into the text
	 * 'null'.
	 */
	private static String escapeJsString( String s )
	{
		if ( s == null )
			return "null";
		final String hex = "0123456789abcdef";
		StringBuilder sb = new StringBuilder( s.length() );
		for ( int i = 0; i < s.length(); i++ )
		{
			char c = s.charAt( i );
			if ( c < 128 && Character.isLetterOrDigit( c ) )
				sb.append( c );
			else
				sb.append( "\\u" )
				  .append( hex.charAt( ( c >> 12 ) & 0xf ) )
				  .append( hex.charAt( ( c >> 8 ) & 0xf ) )
				  .append( hex.charAt( ( c >> 4 ) & 0xf ) )
				  .append( hex.charAt( c & 0xf ) );
		}
		return sb.toString();
	}
	
	

}
