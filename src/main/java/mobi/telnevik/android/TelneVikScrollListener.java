/*
 * Hides the on-screen keyboard of the word input when the user starts dragging the list.
 */
package mobi.telnevik.android;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * This listener hides or otherwise manages the onscreen keyboard.
 *
 */
class TelneVikScrollListener implements OnScrollListener {
	final TelneVik dictionary;
	
	TelneVikScrollListener(TelneVik dictionary) {
		this.dictionary = dictionary;
	}

  @Override
  public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount ) {
  }

  @Override
  public void onScrollStateChanged( AbsListView view, int scrollState ) {
    // Only the drag that begins a touch scroll hides the keyboard. Flings and the idle state do
    // not.
    if ( scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL ) {
    	dictionary.hideKeyboardFor(dictionary.wordInput);
    }
  }
}
