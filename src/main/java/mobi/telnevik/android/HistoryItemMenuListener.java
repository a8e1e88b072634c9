/*
 * Handles a choice from the word menu, using the word and language indices held by the lookup task
 * that opened it, and dismisses the menu afterwards.
 */
package mobi.telnevik.android;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * Processes clicks in the word menu: look up, look up in reverse, or copy the word.
 */
class HistoryItemMenuListener implements AdapterView.OnItemClickListener {
	final LookupWordTask owner;
	
	HistoryItemMenuListener(LookupWordTask owner) {
		this.owner = owner;		
	}
	
  public void onItemClick( AdapterView parent, View view, int position, long id ) {
    // Position 0 looks up from source to target. Position 1 looks up with the indices swapped, but
    // only when the pair is reversible. Otherwise it falls through to copying, like any higher
    // position.
    switch ( position ) {
    case 0: owner.jsInterface.dictionary.loadArticle( owner.word, owner.fromIndex, owner.toIndex, true ); break;

    case 1: if ( owner.reversible ) {
    	        owner.jsInterface.dictionary.loadArticle( owner.word, owner.toIndex, owner.fromIndex, true );
    	        break;
    }
    // Else fall-through

    default: ClipboardManager clipman = (ClipboardManager) owner.jsInterface.dictionary.getSystemService( Context.CLIPBOARD_SERVICE );
             // The word goes to the clipboard, and a short toast reports what was copied.
             clipman.setText( owner.word );
             Activity activity = owner.jsInterface.dictionary;
             Toast.makeText( activity, String.format( activity.getString( R.string.word_copied ), owner.word ), Toast.LENGTH_SHORT ).show();
    }

    // Runs after every branch, so the menu closes whichever entry was picked.
    owner.dialog.dismiss();
  }
}
