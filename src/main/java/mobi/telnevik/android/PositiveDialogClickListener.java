/*
 * Closes the language-pair dialog, switches to recent pairs and shows them.
 */
package mobi.telnevik.android;

import android.view.View;

class PositiveDialogClickListener implements View.OnClickListener {
	final LanguagePairDialog owner;
	
	PositiveDialogClickListener(LanguagePairDialog owner) {
		this.owner = owner;		
	}
	 
  public void onClick( View v ) {
    // The dialog is cleared to null after dismissal, so a second tap does nothing.
    if ( owner.dialog != null ) {
    	owner.dialog.dismiss();
    	owner.dialog = null;
    	LanguagePairDialog.useRecentPairs( owner, true );    	
    	owner.showRecentPairs();
    }
  }
}
