/*
 * Button handler that steps the article's text search back to the previous match, using findNext
 * with false.
 */
package mobi.telnevik.android;

import android.view.View;

class FindPreviousClickListener implements View.OnClickListener {
    
    final TelneVik dict;
    
    FindPreviousClickListener(TelneVik dict) {
        this.dict = dict;
    }
    
    @Override
    public void onClick(View v) {
        dict.article.findNext(false);
    }
}
