package mobi.telnevik.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Highlights the matches of the find-on-page text in the article as it is typed; an empty text
 * clears the highlights.
 */
class FindOnPageTextWatcher implements TextWatcher {

    final TelneVik dictionary;

    FindOnPageTextWatcher(TelneVik dictionary) {
        this.dictionary = dictionary;
    }

    @Override
    public void afterTextChanged(Editable text) {
        dictionary.findInPage(text.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
