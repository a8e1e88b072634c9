/*
 * Touch handler that opens word input on every touch event and returns true, so the view's own
 * touch handling does not run.
 */
package mobi.telnevik.android;

import android.view.MotionEvent;
import android.view.View;

class SearchBarTouchListener implements View.OnTouchListener {

    final TelneVik dict;
    
    SearchBarTouchListener(TelneVik dict) {
        this.dict = dict;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dict.showWordInput(true, false);
        return true;
    }
}
