/*
 * Backs a spinner for picking a dictionary's language. getView draws the collapsed label,
 * getDropDownView draws each row's name and description, and getItem maps a position to its
 * DictionaryOrder. Each of these first steps over the no change row whenever hasNoChangeOption is
 * true. The starting selection is worked out once in the constructor.
 */
package mobi.telnevik.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Spinner rows are an optional no change entry, then the original entry, then one row per
 * activity.keys entry.
 */
class LanguageAdapter extends BaseAdapter {
    private boolean allowNoChange;
    final ManageDictionariesActivity activity;
    private DictionaryOrder original;
    private DictionaryOrder selected;
    private int selection;

    public LanguageAdapter(ManageDictionariesActivity activity, DictionaryOrder original, DictionaryOrder selected, boolean allowNoChange) {
        this.selection = 0;
        this.activity = activity;
        this.original = original;
        this.selected = selected;
        this.allowNoChange = allowNoChange;
        // selection counts the original row, so keys[i] is index i + 1; the no change row is
        // absent whenever selected is set. An unmatched selected stays at 0.
        if (this.selected != null) {
            for (int i = 0; i < activity.keys.length; i++) {
                if (activity.keys[i].dictId == this.selected.dictId) {
                    this.selection = i + 1;
                    return;
                }
            }
        }
    }

    /**
     * With no selected order this is 0, which is the no change row when that row is offered and
     * the original row otherwise.
     */
    public int getSelectedIndex() {
        return this.selection;
    }

    public boolean hasNoChangeOption() {
        return this.allowNoChange && this.selected == null;
    }

    /**
     * The count is the keys plus the original row, plus the no change row when it is offered; for
     * example, 3 keys with no change give 5.
     */
    public int getCount() {
        int count = this.activity.keys.length + 1;
        if (hasNoChangeOption())
            return count + 1;
        return count;
    }

    public View getDropDownView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = (LinearLayout)this.activity.getLayoutInflater().inflate(R.layout.language_list_item, parent, false);
        } else {
            view = (LinearLayout)view;
        }

        String noLangText = null;
        String noLangDescText = null;
        if (hasNoChangeOption()) {
            if (position == 0) {
                noLangText = this.activity.getString(R.string.no_change);
                noLangDescText = this.activity.getString(R.string.no_change_desc);
            }
            // After this shift, position 0 is the original row and keys start at 1. For the no
            // change row the position becomes -1, but its text is already set, so the lookup below
            // is skipped.
            position--;
        }

        if (noLangText == null) {
            if (position == 0) {
                if (this.original != null) {
                    // The original row names the language of original.dictId and takes its
                    // description from entryMap. Without an original, the generic original texts
                    // are used.
                    noLangText = String.format(activity.getString(R.string.original_with_name), this.activity.langName(original.dictId));
                    noLangDescText = String.format(this.activity.getString(R.string.original_with_name_desc), this.activity.entryMap.get(original));
                } else {
                    noLangText = this.activity.getString(R.string.original_one);
                    noLangDescText = this.activity.getString(R.string.original_one_desc);
                }
            } else {
                // Dropdown rows for keys show the language name and the entryMap description of
                // that order.
                DictionaryOrder langNoOrder = this.activity.keys[position - 1];
                noLangText = this.activity.langName(langNoOrder.dictId);
                noLangDescText = (String) this.activity.entryMap.get(langNoOrder);
            }
        }
        ((TextView)view.findViewById(R.id.languageShortName)).setText(noLangText);
        ((TextView)view.findViewById(R.id.languageDescription)).setText(noLangDescText);
        return view;
    }

    /**
     * The no change and original rows both return null; e.g. with no change shown, position 2 is
     * keys[0].
     */
    public Object getItem(int position) {
        if (position == 0) {
            return null;
        }
        if (hasNoChangeOption()) {
            if (position == 1)
                return null;
            else
                position--;
        }
        return this.activity.keys[position - 1];
    }

    public long getItemId(int position) {
        // The id is the position itself, so ids shift when the no change row appears.
        return (long) position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        TextView textView;
        if (view == null) {
            textView = (TextView)this.activity.getLayoutInflater().inflate(R.layout.language_list_item_shown, parent, false);
        } else {
            textView = (TextView)view;
        }

        String langNoText = null;
        if (hasNoChangeOption()) {
            if (position == 0) {
                // The no change row shows as empty text once the spinner is closed.
                langNoText = "";
            } else {
                position--;
            }
        }

        if (langNoText == null) {
            if (position == 0) {
                langNoText = "";
                if (this.original != null) {
                    langNoText = this.activity.langName(this.original.dictId);
                }
            } else {
                // In the closed spinner a keys row gets a trailing asterisk, while the original
                // row shows its plain name, or nothing when original is null.
                langNoText = this.activity.langName(this.activity.keys[position - 1].dictId) + "*";
            }
        }
        textView.setText(langNoText);
        return textView;
    }
}
