package mobi.telnevik.android;

import android.view.View;

/**
 * Handles onClick event for history list item.
 */
class HistoryItemClickListener implements View.OnClickListener {
	private HistoryItem item;
	final HistoryAdapter owner;
	
	public HistoryItemClickListener(HistoryAdapter owner, HistoryItem item) {
		this.owner = owner;
		this.item = item;
	}

  public void onClick( View v ) {
  	// Put the word into the input and use the item's language pair
    owner.dictionary.wordInput.setText( item.getWord() );
    // The cursor goes after the last character, e.g. offset 5 for the word "hello".
    owner.dictionary.wordInput.setSelection( item.getWord().length() );
    owner.dictionary.toggleLangPair( item.getSourceLang(), item.getTargetLang() );
  }
}
