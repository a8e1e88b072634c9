/*
 * Touch handler that shows the word input layout if it is hidden, then returns false so the
 * touched view still handles the event normally.
 */
package mobi.telnevik.android;

import android.view.MotionEvent;
import android.view.View;

class ShowSearchViewTouchListener implements View.OnTouchListener {
    
    final TelneVik dict;

    ShowSearchViewTouchListener(TelneVik dict) {
        this.dict = dict;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (dict.wordInputLayout.getVisibility() != View.VISIBLE) {
            dict.wordInputLayout.setVisibility(View.VISIBLE);
        }
        return false;
    }
}
