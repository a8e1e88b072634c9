/*
 * Button handler that opens the dictionary screen's options menu from an on-screen tap.
 */
package mobi.telnevik.android;

import android.view.View;

class OpenMenuClickListener implements View.OnClickListener {
    
    final TelneVik dict;

    OpenMenuClickListener(TelneVik dict) {
        this.dict = dict;
    }
    
    @Override
    public void onClick(View v) {
        dict.openOptionsMenu();
    }
}
