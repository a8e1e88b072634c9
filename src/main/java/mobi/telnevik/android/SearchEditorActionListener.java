/*
 * Editor action handler for the search field: a trimmed non-empty query may first swap the
 * languages, then its article loads with the stored settings' version and mode.
 */
package mobi.telnevik.android;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    
    final TelneVik dict;

    SearchEditorActionListener(TelneVik dict) {
        this.dict = dict;
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String query = v.getText().toString().trim();
        // Blank input loads nothing, yet true is still returned so the action counts as handled.
        if(query.length() > 0) {
            dict.maybeSwapLanguages(query);
            dict.loadArticle(query, GDActivity.settings.getVersion(), GDActivity.settings.getMode(), false);
        }
        return true;
    }
}
