/*
 * Builds the rows of the manage dictionaries list. Each row is a PressableFrameLayout around an
 * inflated manage_dictionaries_item layout. getView resolves the row's Integer through
 * activity.dictionaries to an ArticleEntry, looks up that entry's DictionaryInfo under
 * GDActivity.lock, and fills in the name, language pair, counts and icon. The constructor measures
 * the system list selector once so every row can share its height.
 */
package mobi.telnevik.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.util.TreeSet;

/**
 * Rows of the manage dictionaries list; items are Integer keys into activity.dictionaries and
 * selectedPositions holds the rows shown as locked pressed.
 */
class DictionaryListAdapter extends ArrayAdapter {
    final ManageDictionariesActivity activity;
    public TreeSet selectedPositions;
    public Integer[] items;
    private int maxItemHeight = 0;
    public DictionaryListAdapter(final ManageDictionariesActivity activity, Context context, int i, Integer[] integerArray) {
        super(context, i, ((Object[])integerArray));
        this.activity = activity;
        this.maxItemHeight = 0;
        this.selectedPositions = new TreeSet();
        this.items = integerArray;

        // Selects each child of the list selector by index until getCurrent returns null and keeps
        // the largest minimum height. If the drawable is not a DrawableContainer, maxItemHeight
        // stays 0 and rows get no minimum height.
        Drawable contanerList = activity.getResources().getDrawable(android.R.drawable.list_selector_background);
        if (contanerList instanceof DrawableContainer) {
            DrawableContainer drawablecontanerList = (DrawableContainer)contanerList;
            int j = 0;
            do {
                drawablecontanerList.selectDrawable(j);
                if (drawablecontanerList.getCurrent() == null)
                    break;
                if (drawablecontanerList.getCurrent().getMinimumHeight() > maxItemHeight)
                    maxItemHeight = drawablecontanerList.getCurrent().getMinimumHeight();
                j++;
            } while (true);
        }
    }

    public View getView(int k, View v, ViewGroup viewgroup) {
        PressableFrameLayout listItem;
        LinearLayout content = null;
        // A recycled view is cast back to PressableFrameLayout and its existing child is reused;
        // only fresh rows inflate content.
        if (v == null) {
            content = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.manage_dictionaries_item, viewgroup, false);
            listItem = new PressableFrameLayout(this, activity);
            if (maxItemHeight > 0) {
                listItem.setMinimumHeight(maxItemHeight);
            }
            listItem.addView(content);
        } else {
            listItem = (PressableFrameLayout)v;
        }

        ArticleEntry entry = (ArticleEntry)activity.dictionaries.get(((Integer) getItem(k)));
        DictionaryInfo info;
        synchronized (GDActivity.lock) {
            // The key bytes are wrapped in a ByteBuffer because ByteBuffer equality and hashing
            // compare content, while byte arrays compare by identity. The lock is held only for
            // this lookup.
            info = (DictionaryInfo)GDActivity.dictionaryInfos.get(ByteBuffer.wrap((entry.getKey().toByteArray())));
            if (info == null) {
                // A dictionary missing from the active set shows a fatal error and returns the row
                // unfilled.
                activity.showFatalError("Failed to find a dictionary within active dictionaries");
                return listItem;
            }
        }

        // The merged properties supply the offset and length passed to getLangPairText.
        OffsetLengthMessage dictProps = GDActivity.mergeDictProps(info, entry);

        ((TextView)listItem.findViewById(R.id.dictionaryName)).setText(info.getName());
        ((TextView)listItem.findViewById(R.id.languagePair)).setText(activity.getLangPairText(dictProps.getOffset(), dictProps.getLength()));
        TextView dictInfo = (TextView)listItem.findViewById(R.id.totalArticlesWords);
        String infoText;
        // Counts read "level / size" after formatNumber. They are blank only when both are zero or
        // less and the offset is 5 or 8, so level 0 and size 0 with offset 3 still show both
        // formatted numbers.
        if (info.getLevel() <= 0 && info.getSize() <= 0 && (info.getOffset() == 5 || info.getOffset() == 8)) {
            infoText = "";
        } else {
            infoText = String.format("%s / %s", GDActivity.formatNumber(info.getLevel()), GDActivity.formatNumber(info.getSize()));
        }
        dictInfo.setText(infoText);

        ImageView icon = (ImageView)listItem.findViewById(R.id.dictionaryIcon);
        Bitmap iconBmp = activity.getDictIcon(info);
        // Without an icon the view is GONE, so it takes no space in the row.
        if (iconBmp != null) {
            icon.setImageBitmap(iconBmp);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

        // The locked pressed state is reapplied on every bind, so a recycled row never keeps the
        // previous position's state.
        listItem.setLockedPressed(selectedPositions.contains(k));
        return listItem;
    }

}
