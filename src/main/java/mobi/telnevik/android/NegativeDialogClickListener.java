package mobi.telnevik.android;

import android.view.View;

/**
 * Dismisses the language pair dialog and shows the pair picker instead.
 */
class NegativeDialogClickListener implements View.OnClickListener {
	final LanguagePairDialog host;
	
	NegativeDialogClickListener(LanguagePairDialog host) {
		this.host = host;		
	}
	
  public void onClick( View v ) {
    // The null check turns a second click into a no-op once the dialog has been dismissed.
    if ( host.dialog != null ) {
    	host.dialog.dismiss();
    	host.dialog = null;
    	LanguagePairDialog.useRecentPairs( host, false );
    	host.showPairPicker();
    }
  }
}
