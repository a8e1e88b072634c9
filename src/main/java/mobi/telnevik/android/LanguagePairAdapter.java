/*
 * Adapts IntPair language pairs to a grid. Each row is a TextView inflated from
 * choose_language_pair_item through the owning dialog's activity when no recycled row is given,
 * and it shows the pair as GDActivity.formatLangPair renders it.
 */
package mobi.telnevik.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class LanguagePairAdapter extends ArrayAdapter {
    final LanguagePairDialog owner;

    public LanguagePairAdapter(LanguagePairDialog dialog, Context context, int rowId, IntPair[] rows) {
        super(context, rowId, rows);
        owner = dialog;
    }

    @Override
    public View getView(int position, View row, ViewGroup parentView) {
        if(row == null) {
            row = owner.activity.getLayoutInflater().inflate(R.layout.choose_language_pair_item, parentView, false);
        }

        IntPair langs = (IntPair)this.getItem(position);
        ((TextView)row).setText(GDActivity.formatLangPair(langs.first, langs.second, owner.activity));
        return row;
    }
}
