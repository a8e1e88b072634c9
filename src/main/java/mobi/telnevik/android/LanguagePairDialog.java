/*
 * Builds the language-pair chooser and reports the chosen pair through ChangeListener. show()
 * reads useRecentPairs from the shared GDActivity.settings and shows either the recent-pairs grid
 * or the source and target picker. Each layout carries a button, switchToPairPicker or
 * switchToRecentPairs, wired to a click listener that receives this dialog. selectPair is the
 * shared exit: it reorders the recent list in settings, saves the settings and then calls the
 * listener. buildDialogView must run before dialog is used, because it creates the AlertDialog
 * that each showing method opens.
 */
package mobi.telnevik.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Picks a language pair from a grid of recent pairs or from separate source and target grids, as
 * useRecentPairs in the settings selects.
 */
public class LanguagePairDialog {
    /**
     * Null until buildDialogView runs, and replaced with a new AlertDialog on each later call.
     */
    AlertDialog dialog;
    /**
     * May be null, in which case selectPair only updates the recent list.
     */
    ChangeListener listener;
    Activity activity;
    /**
     * The pair active when the dialog opened. It preselects the picker grids and is left out of
     * the recent-pairs grid.
     */
    private int currentFrom = 0;
    private int currentTo = 0;

    // Moves the chosen pair to the front of the recent list (or inserts it, keeping fewer than 16 entries)
    // and notifies the listener.
    static void selectPair(LanguagePairDialog owner, int from, int to) {
        Activity ownerActivity = owner.activity;
        ExtendedSettingsMessage settings = GDActivity.settings;
        // With no settings loaded, the recent list is not touched, but the listener below is still
        // called.
        if(settings != null) {
            List recent = settings.getItems();
            int index = 0;
            while(true) {
                // The scan ends in one of three ways: the pair is already first (nothing is
                // saved), it is found further down (it moves to the front), or it is not found (it
                // is inserted at the front).
                if(index < recent.size()) {
                    LanguagePairMessage pair = (LanguagePairMessage)recent.get(index);
                    if(pair.getFrom() != from || pair.getTo() != to) {
                        index++;
                        continue;
                    }
                    // Breaking here skips saveSettings, since the order has not changed.
                    if(index == 0) {
                        break;
                    }
                    // Example: with recent [A, B, C] and B chosen, B is removed from index 1 and
                    // reinserted at index 0, giving [B, A, C].
                    recent.remove(index);
                    recent.add(0, pair);
                } else {
                    // With 16 or more entries, entries are dropped from the end until 15 remain,
                    // so the insertion below leaves at most 16.
                    while(recent.size() >= 16) {
                        recent.remove(recent.size() - 1);
                    }
                    LanguagePairMessage pair = new LanguagePairMessage();
                    pair.setFrom(from);
                    pair.setTo(to);
                    // the initial empty list is immutable
                    if(recent.isEmpty()) {
                        GDActivity.settings.addItem(pair);
                    } else {
                        recent.add(0, pair);
                    }
                }
                // Runs after both a move and an insertion.
                GDActivity.saveSettings(ownerActivity);
                break;
            }
        }
        // Reached on every path, including when settings is null or the pair was already first.
        ChangeListener changeListener = owner.listener;
        if(changeListener != null) {
            changeListener.onChange(from, to);
        }
    }

    final void showRecentPairs() {
        View view = this.buildDialogView(R.layout.choose_recent_language_pairs);
        view.findViewById(R.id.switchToPairPicker).setOnClickListener(new NegativeDialogClickListener(this));
        GridView grid = (GridView)view.findViewById(R.id.recentPairsGrid);
        ExtendedSettingsMessage settings = GDActivity.settings;
        ArrayList shown = new ArrayList();
        TreeSet seen = new TreeSet();
        // The reverse of the current pair leads the grid only when it is a different pair and
        // GDActivity.hasLangPair reports that it exists.
        if(currentFrom != currentTo && GDActivity.hasLangPair(currentTo, currentFrom)) {
            IntPair reversed = new IntPair(currentTo, currentFrom);
            shown.add(reversed);
            seen.add(reversed);
        }

        // Scans the recent list in order, collecting at most 15 distinct pairs that exist.
        if(settings != null) {
            Iterator iterator = settings.getItems().iterator();

            scan:
            while(true) {
                LanguagePairMessage recent;
                do {
                    if(!iterator.hasNext()) {
                        break scan;
                    }

                    recent = (LanguagePairMessage)iterator.next();
                } while(recent.getFrom() == currentFrom && recent.getTo() == currentTo);

                IntPair pair = new IntPair(recent.getFrom(), recent.getTo());
                // A pair is marked seen before hasLangPair runs, so a rejected duplicate is not
                // checked twice.
                if(seen.add(pair) && GDActivity.hasLangPair(pair)) {
                    shown.add(pair);
                    // The count includes the leading reversed pair, so the grid holds at most 15
                    // items; when the reversed pair is present, at most 14 recent pairs follow it.
                    if(shown.size() >= 15) {
                        break;
                    }
                }
            }
        }

        // toArray with a zero-length IntPair array returns a correctly typed array of the right
        // size.
        grid.setAdapter(new LanguagePairAdapter(this, activity, R.layout.choose_language_pair_item, (IntPair[]) shown.toArray(new IntPair[0])));
        grid.setOnItemClickListener(new ItemClickDismissListener(this));
        dialog.show();
    }

    private void setUseRecentPairs(boolean useRecent) {
        ExtendedSettingsMessage settings = GDActivity.settings;
        // Writes and saves only when the mode actually changes.
        if(settings != null && settings.getUseRecentPairs() != useRecent) {
            settings.setUseRecentPairs(useRecent);
            GDActivity.saveSettings(activity);
        }

    }

    public void show() {
        ExtendedSettingsMessage settings = GDActivity.settings;
        // Without settings, the picker is shown.
        if(settings != null && settings.getUseRecentPairs()) {
            this.showRecentPairs();
        } else {
            this.showPairPicker();
        }

    }

    public LanguagePairDialog(Activity activityh, int from, int to) {
        super();
        dialog = null;
        listener = null;
        activity = activityh;
        currentFrom = from;
        currentTo = to;
    }

    /**
     * Inflates with a null parent because the view is handed to the dialog builder. The dialog is
     * cancelable, and every call replaces the dialog field.
     */
    private View buildDialogView(int layoutId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);
        builder.setTitle(R.string.choose_language_pair);
        View view = activity.getLayoutInflater().inflate(layoutId, null);
        builder.setView(view);
        dialog = builder.create();
        return view;
    }

    /**
     * Gives other classes a way to reach the private setUseRecentPairs.
     */
    static void useRecentPairs(LanguagePairDialog owner, boolean useRecent) {
        owner.setUseRecentPairs(useRecent);
    }

    final void showPairPicker() {
        TreeMap langPairs;
        // Only the reference to the shared map is taken under GDActivity.lock.
        synchronized(GDActivity.lock) {
            langPairs = GDActivity.langPairs;
        }

        View view = this.buildDialogView(R.layout.choose_language_pair);
        GridView fromGrid = (GridView)view.findViewById(R.id.fromGrid);
        GridView toGrid = (GridView)view.findViewById(R.id.toGrid);
        view.findViewById(R.id.switchToRecentPairs).setOnClickListener(new PositiveDialogClickListener(this));
        // The source grid lists the TreeMap keys in their sorted order and preselects
        // DictionaryOrder(currentFrom).
        LanguageGridAdapter fromAdapter = new LanguageGridAdapter(this, activity, R.layout.choose_language_pair_item, (DictionaryOrder[]) langPairs.keySet().toArray(new DictionaryOrder[0]), new DictionaryOrder(currentFrom));
        fromGrid.setAdapter(fromAdapter);
        LanguagePairSelectListener selectListener = new LanguagePairSelectListener(this, toGrid, langPairs);
        // When the current source appears in the grid, the target grid is filled at once with
        // currentTo preselected; otherwise it is not filled here.
        if(fromAdapter.getSelected() >= 0) {
            selectListener.showPairs(fromAdapter.getSelected(), new DictionaryOrder(currentTo));
        }

        fromGrid.setOnItemClickListener(selectListener);
        // The dialog passed here is the one buildDialogView created above, so that call must come
        // first.
        toGrid.setOnItemClickListener(new LanguagePickListener(this, dialog, fromAdapter));
        dialog.show();
    }

    void setListener(ChangeListener listenerh) {
        listener = listenerh;
    }
}
