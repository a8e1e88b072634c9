package mobi.telnevik.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs a new match search whenever the word input's text changes; performSearch itself skips an
 * unchanged text and pair, and resets the list for an empty input.
 */
class WordInputTextWatcher implements TextWatcher {

    final TelneVik dictionary;

    WordInputTextWatcher(TelneVik dictionary) {
        this.dictionary = dictionary;
    }

    @Override
    public void afterTextChanged(Editable text) {
        dictionary.performSearch();
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
