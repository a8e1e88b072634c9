/*
 * Renders one row of the dictionary list. Each adapter item is an encoded dictionary id, which
 * IdCodec.decode turns into bytes and which is looked up under GDActivity.lock in the shared
 * GDActivity.dictionaryInfos map. The row shows that dictionary's icon and name, with a marker on
 * the selected row, and it reuses the row view the list passes in when there is one.
 */
package mobi.telnevik.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.ByteBuffer;

class DictionaryAdapter extends ArrayAdapter {
    final TelneVik dictionary;
    /**
     * -1 marks no row. setSelectedIndex only stores the index and does not redraw the list.
     */
    private int selectedIndex = -1;

    public DictionaryAdapter(TelneVik activity, Context context, int rowId, String[] items) {
        super(context, rowId, items);
        dictionary = activity;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public View getView(int position, View row, ViewGroup parentView) {
        // Inflates toc_item without attaching it to the parent when there is no recycled row to
        // reuse.
        LinearLayout dictLayout = (LinearLayout)(row != null? row : dictionary.getLayoutInflater().inflate(R.layout.toc_item, parentView, false));
        DictionaryInfo dictInfo;
        synchronized(GDActivity.lock) {
            // ByteBuffer compares and hashes by content, so a freshly decoded array finds the
            // entry stored under equal bytes.
            dictInfo = (DictionaryInfo)GDActivity.dictionaryInfos.get(ByteBuffer.wrap(
                    lib.text.codec.IdCodec.decode((String)this.getItem(position))));
        }

        Bitmap dictIcon = null;
        String dictName;
        if(dictInfo != null) {
            dictIcon = dictionary.getDictIcon(dictInfo);
            dictName = dictInfo.getName();
        } else {
            // An id with no matching entry shows a placeholder name and no icon.
            dictName = "(unknown)";
        }

        if(position == selectedIndex) {
            // Prefixes the selected row's name with a black circle.
            dictName = "\u25cf " + dictName;
        }

        ((TextView)dictLayout.findViewById(R.id.dictionaryName)).setText(dictName);
        ImageView dictIconHw = (ImageView)dictLayout.findViewById(R.id.dictionaryIcon);
        if(dictIcon != null) {
            dictIconHw.setImageBitmap(dictIcon);
            dictIconHw.setVisibility(View.VISIBLE);
        } else {
            // GONE is needed because a recycled row may still show an icon from a previous
            // position.
            dictIconHw.setVisibility(View.GONE);
        }

        return dictLayout;
    }
}
