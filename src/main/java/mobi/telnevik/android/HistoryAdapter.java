/*
 * Shows history entries as list rows. Each row has the word, its language-pair label and an icon
 * that refills the input with that entry.
 */
package mobi.telnevik.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Handles history items in the History tab. Each row gets a button which
 * reuses its word and language pair.
 */
class HistoryAdapter extends ArrayAdapter {
	final TelneVik dictionary;

  public HistoryAdapter(TelneVik dictionary, Context context, int resource) {
  	// The entries are copied into a new array here, so history changes made after construction do
  	// not appear in this adapter.
  	super( context, resource, GDActivity.settings.getEntries().toArray( new HistoryItem[ 0 ] ) );
  	this.dictionary = dictionary;
  }

  @Override
  public View getView( int index, View view, ViewGroup parent ){
  	LinearLayout row = ( LinearLayout ) view;

  	// A recycled row is reused as it is. A new one is inflated only when the list offers none.
  	if ( view == null ) {
  		LayoutInflater inflater = dictionary.getLayoutInflater();
  		row = ( LinearLayout ) inflater.inflate( R.layout.matches_history_item, parent, false );
  	}

  	// A fresh click listener is attached on every bind, so a recycled row always refers to the
  	// item now shown in it.
  	HistoryItem item = ( HistoryItem ) getItem( index );

  	( ( TextView ) row.findViewById( R.id.word ) ).setText( item.getWord() );
  	( ( TextView ) row.findViewById( R.id.languagePair ) ).
  		setText( dictionary.getLangPairText( item.getSourceLang(), item.getTargetLang() ) );

    ( ( ImageView ) row.findViewById( R.id.clickToUse ) ).setOnClickListener( new HistoryItemClickListener(this, item) );

  	return row;
  }
}
