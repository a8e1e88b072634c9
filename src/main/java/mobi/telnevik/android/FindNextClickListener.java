/*
 * Button handler that moves the article's text search forward to the next match by passing true to
 * findNext.
 */
package mobi.telnevik.android;

import android.view.View;

class FindNextClickListener implements View.OnClickListener {
    
    final TelneVik dict;

    FindNextClickListener(TelneVik dict) {
        this.dict = dict;
    }

    @Override
    public void onClick(View v) {
        dict.article.findNext(true);
    }
}
