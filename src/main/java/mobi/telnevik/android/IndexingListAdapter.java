/*
 * List adapter with one row per dictionary on the indexing progress screen. Each row is drawn from
 * a snapshot of the activity's shared progress and from its dictionary list.
 * IndexingProgressPoller calls notifyObservers on each tick, and the observing list then rebuilds
 * its rows through getView. getView compares each row position with the snapshot's current
 * dictionary index to show the row as pending, in progress or done.
 */
package mobi.telnevik.android;

import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Reads dictionaries and progress only while holding each one's own monitor.
 */
class IndexingListAdapter
    implements ListAdapter
{

    IndexingListAdapter(IndexingProgressActivity activity, AbortIndexingButtonListener listener)
    {
        progressActivity = activity;
        // A set, so registering the same observer twice keeps one entry, and a single unregister
        // removes it.
        observers = new HashSet();
    }

    public void notifyObservers()
    {
		// Runs onChanged synchronously for every observer. Registering or unregistering during
		// this loop would make the HashSet iterator throw ConcurrentModificationException.
		for(Iterator iterator = observers.iterator(); iterator.hasNext(); ((DataSetObserver)iterator.next()).onChanged());
    }

    public boolean areAllItemsEnabled()
    {
        return true;
    }

    public int getCount()
    {
        int i;
        synchronized(progressActivity.dictionaries)
        {
            i = progressActivity.dictionaries.getItemCount();
        }
        return i;
    }

    public Object getItem(int position)
    {
        Object obj;
        synchronized(progressActivity.dictionaries)
        {
            obj = progressActivity.dictionaries.getItem(position);
        }
        return obj;
    }

    public long getItemId(int position)
    {
        // The id is the position itself, so with hasStableIds returning true the ids follow row
        // order.
        return (long)position;
    }

    public int getItemViewType(int position)
    {
        return 0;
    }

    public View getView(int position, View reusableView, ViewGroup parent)
    {
        IndexingState st;
        synchronized(progressActivity.progress)
        {
            // Clones the progress object under its lock, so the rest of getView reads one
            // consistent state without holding that lock.
            st = (IndexingState)progressActivity.progress.clone();
        }
        // Once indexing is done, only the copy's index is raised to Integer.MAX_VALUE. Every
        // position then falls below it, and every row shows done.
        if(progressActivity.indexingDone)
            st.currentDictionary = 0x7fffffff;
        View dictView = reusableView;
        synchronized(progressActivity.dictionaries)
        {
            DictionaryInfo dictInfo = progressActivity.dictionaries.getItem(position).getDetail();
            if(dictView != null)
                dictView = (LinearLayout)reusableView;
            else
                dictView = (LinearLayout)progressActivity.getLayoutInflater().inflate(R.layout.indexingprogress_item, parent, false);
            ((TextView)dictView.findViewById(R.id.dictionaryName)).setText(dictInfo.getName());
            ImageView icon = (ImageView)dictView.findViewById(R.id.dictionaryIcon);
            Bitmap bitmap = progressActivity.getDictIcon(dictInfo);
            // Rows are reused, so icon visibility is set in both branches, or a reused row could
            // keep another dictionary's icon.
            if(bitmap == null)
            {
                icon.setVisibility(8);
            } else
            {
                icon.setImageBitmap(bitmap);
                icon.setVisibility(0);
            }
            ProgressBar progressBar = (ProgressBar)dictView.findViewById(R.id.progressBar);
            // For example, with currentDictionary 2, rows 0 and 1 show the done text, row 2 shows
            // the live bar, and rows 3 onward show an empty bar.
            TextView doneView = (TextView)dictView.findViewById(R.id.done);
            // Rows after currentDictionary show an empty bar (max 1, progress 0), the row at it shows
            // live progress, and rows before it show done.
            if(st.currentDictionary < position)
            {
                // Not indexed yet
                if(progressBar.isIndeterminate())
                    progressBar.setIndeterminate(false);
                // Indeterminate mode is cleared first, because a reused row may still carry it
                // from having been the current row.
                progressBar.setMax(1);
                progressBar.setProgress(0);
                int pbVisibility = progressBar.getVisibility();
                if(pbVisibility != 0)
                    progressBar.setVisibility(0);
                doneView.setVisibility(8);
            } else
            if(st.currentDictionary != position)
            {
                // Already indexed
                progressBar.setVisibility(8);
                doneView.setVisibility(0);
            } else
            {
                // Being indexed right now
                boolean pbIndeterminate = progressBar.isIndeterminate();
                // Each setter runs only when the value differs from what the bar already shows.
                // This limits work on the refresh every 500 ms.
                if(st.indeterminate != pbIndeterminate)
                    progressBar.setIndeterminate(st.indeterminate);
                // In indeterminate mode, max and position are ignored and the bar keeps its
                // previous numbers.
                if(!st.indeterminate)
                {
                    int max = progressBar.getMax();
                    if(max != st.max)
                        progressBar.setMax(st.max);
                    int progress = progressBar.getProgress();
                    if(progress != st.position)
                        progressBar.setProgress(st.position);
                }
                int pbVisibility = progressBar.getVisibility();
                if(pbVisibility != 0)
                    progressBar.setVisibility(0);
                doneView.setVisibility(8);
            }
            // Returning from inside the synchronized block still releases the dictionaries
            // monitor.
            return dictView;
        }
    }

    public int getViewTypeCount()
    {
        return 1;
    }

    public boolean hasStableIds()
    {
        return true;
    }

    public boolean isEmpty()
    {
        boolean flag1;
        synchronized(progressActivity.dictionaries)
        {
            boolean flag = progressActivity.dictionaries.getItemCount() == 0;
            flag1 = flag;
        }
        return flag1;
    }

    public boolean isEnabled(int position)
    {
        return true;
    }

    public void registerDataSetObserver(DataSetObserver observer)
    {
        observers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer)
    {
        observers.remove(observer);
    }

    final IndexingProgressActivity progressActivity;
    private HashSet observers;
}
