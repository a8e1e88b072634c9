/*
 * List adapter for the indexing screen that draws one checkbox row per dictionary from the shared
 * static dictionary details and the activity's selection flags. The list may pass a row view back
 * for reuse, and every bind then rewrites it and attaches a fresh checkbox handler for that
 * position. Observers are held in a set so that notifyObservers can ask the list to redraw after
 * the selection array changes.
 */
package mobi.telnevik.android;

import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.HashSet;

/**
 * One row per entry of activity.selectedDictionaries. Rows also read
 * GDActivity.dictionaryIndexList at the same position, so both must be the same length.
 */
class IndexingDictionaryAdapter implements ListAdapter {
    final IndexingActivity activity;
    /**
     * Registered list observers; a set, so registering the same observer twice keeps a single
     * entry and it is notified once.
     */
    private HashSet<DataSetObserver> observers;
        
    IndexingDictionaryAdapter(IndexingActivity activity, IndexingOptionsHintRunnable hintRunnable) {
        this.activity = activity;
        observers = new HashSet<DataSetObserver>();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int arg0) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver arg0) {
        observers.add(arg0);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver arg0) {
        observers.remove(arg0);
    }

    @Override
    public int getCount() {
        return activity.selectedDictionaries.length;
    }

    @Override
    public Object getItem(int arg0) {
        return activity.selectedDictionaries[arg0];
    }

    @Override
    public long getItemId(int arg0) {
        // The id is the position itself, so row 3 has id 3.
        return (long) arg0;
    }

    @Override
    public int getItemViewType(int arg0) {
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        DictionaryInfo info = GDActivity.dictionaryIndexList.getItem(pos).getDetail();
        LinearLayout v;

        // A recycled row is used as is; the text, checkbox and icon are all overwritten below, so
        // nothing from its earlier position remains.
        if (view != null) {
            v = (LinearLayout) view;
        } else {
            v = (LinearLayout) activity.getLayoutInflater().inflate(
                           R.layout.indexing_item, parent, false);
        }

        TextView dictionaryName = (TextView) v
                .findViewById(R.id.dictionaryName);

        dictionaryName.setText(info.getName());

        TextView languagePair = (TextView) v.findViewById(R.id.languagePair);

        languagePair.setText(activity.getLangPairText(info.getCount(), info.getLimit()));

        CheckBox enabled = (CheckBox) v.findViewById(R.id.enabled);
        // The old handler is detached first; otherwise setChecked on a recycled row would fire it
        // and change the selected count as if the user had tapped.
        enabled.setOnCheckedChangeListener(null);
        enabled.setChecked(activity.selectedDictionaries[pos]);
        enabled.setOnCheckedChangeListener(new DictionaryCheckListener(this, pos));

        ImageView icon = (ImageView) v.findViewById(R.id.dictionaryIcon);

        Bitmap bmp = activity.getDictIcon(info);

        // Dictionaries with no icon get GONE rather than INVISIBLE, so the image takes no room in
        // the row.
        if (bmp != null) {
            icon.setImageBitmap(bmp);
            icon.setVisibility(ImageView.VISIBLE);
        } else {
            icon.setVisibility(ImageView.GONE);
        }

        return v;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return activity.selectedDictionaries.length == 0;
    }
    
    public void notifyObservers() {
        for(DataSetObserver dso : observers)
            dso.onChanged();
    }

}
