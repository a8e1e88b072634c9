/*
 * Checkbox handler for one row position: it stores the new checked state, moves the activity's
 * selected count by one, and refreshes the proceed button.
 */
package mobi.telnevik.android;

import android.widget.CompoundButton;

class DictionaryCheckListener implements CompoundButton.OnCheckedChangeListener {
    private int pos;
    final IndexingDictionaryAdapter adapter;

    public DictionaryCheckListener(IndexingDictionaryAdapter adapter, int pos) {
        this.adapter = adapter;
        this.pos = pos;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        GDActivity.logDebug(Integer.toString(pos) + " is "
                            + Boolean.toString(isChecked));

        adapter.activity.selectedDictionaries[pos] = isChecked;

        // The plus or minus one assumes each call is a real flip; the adapter detaches this
        // handler before setChecked, so rebinding a row does not count.
        adapter.activity.selectedCount += isChecked ? 1 : -1;

        adapter.activity.updateProceedButton();
    }
}
