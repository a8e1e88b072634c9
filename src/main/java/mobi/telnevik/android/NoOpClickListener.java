/*
 * A dialog button listener that does nothing. The lookup task passed in is not kept.
 */
package mobi.telnevik.android;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	NoOpClickListener(LookupWordTask owner) {}
	
  public void onClick( DialogInterface dialog, int which ) {}
}
