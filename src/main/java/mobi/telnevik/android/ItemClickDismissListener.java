/*
 * Applies the language pair of a tapped list row to the dialog owner and closes the dialog.
 */
package mobi.telnevik.android;

import android.view.View;
import android.widget.AdapterView;

class ItemClickDismissListener implements AdapterView.OnItemClickListener {
	final LanguagePairDialog owner;

	ItemClickDismissListener( LanguagePairDialog owner ) {
		this.owner = owner;
	}

  @Override
  public void onItemClick( AdapterView parent, View v, int position, long id ) {
    // The row's IntPair holds the source language in first and the target in second, and they are
    // passed on in that order.
    IntPair pair = (IntPair) ( ( LanguagePairAdapter ) parent.getAdapter() ).getItem( position );

    LanguagePairDialog.selectPair( owner, pair.first, pair.second );
    owner.dialog.dismiss();
  }
}
