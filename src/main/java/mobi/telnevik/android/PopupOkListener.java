/*
 * Finishes the popup activity whichever dialog button is pressed.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;

  /**
   * A click listener which finishes the activity.
   */
class PopupOkListener implements DialogInterface.OnClickListener {
	final PopupActivity activity;
	
	PopupOkListener(PopupActivity activity) {
		this.activity = activity;		
	}
	
  @Override
  public void onClick( DialogInterface dialog,  int which ) {
    activity.finish();
  }
}
