/*
 * Keeps the clear button in step with the input. After every edit, afterTextChanged shows the
 * button when the text is non-empty and sets it to GONE when the text is empty.
 */
package mobi.telnevik.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while the watched input holds some text.
 */
class ClearButtonWatcher implements TextWatcher {
    final TelneVik dictionary;
    final ClearButton clearButton;

    ClearButtonWatcher(TelneVik dictionary, ClearButton clearButton) {
        this.dictionary = dictionary;
        this.clearButton = clearButton;
    }

    public void afterTextChanged(Editable text) {
        // GONE rather than INVISIBLE, so an empty input does not keep the button's space in the
        // layout.
        this.clearButton.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
