/*
 * Activity for reordering dictionaries, setting their language pair, and deleting them. It works
 * on dictionaries, a copy of record's entries. The list shows only the dictionaries that
 * findMatchingIds returns for the chosen pair. adapter.items maps each list row to an index in the
 * copy, and adapter.selectedPositions holds the selected rows. Edits set changed, and saveChanges
 * writes the copy back into record and through Api only when changed is true: on pause and before
 * a delete. record, langPairs and dictionaryInfos are read and written under lock.
 */
package mobi.telnevik.android;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import com.google.protobuf.micro.InvalidProtocolBufferMicroException;

public class ManageDictionariesActivity extends GDActivity {

	ListView dictionaryList;
	Handler mainHandler = new Handler();
	/**
	 * Working copy of record's entries in saved order. List rows point into it through
	 * adapter.items, so its indexes are not row numbers.
	 */
	ArrayList dictionaries;
	DictionaryListAdapter adapter;
	TreeMap entryMap = new TreeMap();
	LinearLayout filtersLayout;
	Spinner fromLangSpinner;
	Spinner toLangSpinner;
	ActionMode actionMode;
	Button chooseLanguagePairButton;
	ImageButton menuOverflowButton;
	LinearLayout toolbar;

	/**
	 * Currently shown language pair, kept so deleteSelected can rebuild the list for the same
	 * pair.
	 */
	int fromLang;
	int toLang;

	/**
	 * Set by every reorder or language edit; saveChanges writes only while it is true.
	 */
	boolean changed = false;
	/**
	 * Language ids in spinner order, built by loadDictionaries. applyLanguage maps spinner
	 * position n to keys[n - 1], because position 0 means no language.
	 */
	DictionaryOrder[] keys;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.select_all:
			// Selects every visible row; the values are row numbers from 0 to items.length - 1,
			// not indexes into dictionaries.
			for (int i = 0; i < adapter.items.length; ++i) {
				adapter.selectedPositions.add(i);
			}
			updateUi();
			return true;
		case R.id.select_none:
			adapter.selectedPositions.clear();
			updateUi();
			return true;
		case R.id.delete:
			confirmDelete();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Delete is enabled only while at least one row is selected. adapter stays null until
		// setLanguagePair has run.
		boolean enable = (adapter != null && !adapter.selectedPositions.isEmpty());
		menu.findItem(R.id.delete).setEnabled(enable);

		return true;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.manage_dictionaries_menu, menu);
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rescan();
	}

	/**
	 * Brings the toolbar, the action-mode title, the list and both language spinners in line with
	 * the current selection.
	 */
	final void updateUi() {
		boolean enabled = !adapter.selectedPositions.isEmpty();
		for (int i = 0; i < toolbar.getChildCount(); ++i) {
			toolbar.getChildAt(i).setEnabled(enabled);
		}
		if (actionMode != null) {
			actionMode.setTitle(String.format(getString(R.string.selected_count),
					adapter.selectedPositions.size()));
		}
		adapter.notifyDataSetChanged();
		// With nothing selected, both spinners get an empty adapter, so no language can be picked.
		if (!enabled) {
			ArrayAdapter blankAdapter = new ArrayAdapter(ManageDictionariesActivity.this,
					android.R.layout.simple_dropdown_item_1line);
			fromLangSpinner.setAdapter(blankAdapter);
			toLangSpinner.setAdapter(blankAdapter);
		} else {
			// Each filter folds all selected entries, and a side that differs among them is passed
			// to LanguageAdapter as null. For example, two selected dictionaries with offsets 3
			// and 5 give a null second language for the from spinner.
			LangFilter fromFilter = new LangFilter(this, true);
			LangFilter toFilter = new LangFilter(this, false);
			synchronized (lock) {
				for (Integer i : (TreeSet<Integer>) adapter.selectedPositions) {
					ArticleEntry entry = (ArticleEntry) dictionaries.get(adapter.items[i]);
					DictionaryInfo dictInfo = (DictionaryInfo) dictionaryInfos.get(
							ByteBuffer.wrap(entry.getKey().toByteArray()));
					fromFilter.update(entry, dictInfo);
					toFilter.update(entry, dictInfo);
				}
			}
			LanguageAdapter fromAdapter = new LanguageAdapter(ManageDictionariesActivity.this,
					fromFilter.firstMixed ? null : fromFilter.firstLang,
					fromFilter.secondMixed ? null : fromFilter.secondLang,
					fromFilter.anyEnabled);
			LanguageAdapter toAdapter = new LanguageAdapter(ManageDictionariesActivity.this,
					toFilter.firstMixed ? null : toFilter.firstLang,
					toFilter.secondMixed ? null : toFilter.secondLang,
					toFilter.anyEnabled);
			fromLangSpinner.setAdapter(fromAdapter);
			toLangSpinner.setAdapter(toAdapter);
			// These setSelection calls fire the spinners' item-selected listeners. applyLanguage
			// ignores them because the position equals getSelectedIndex.
			fromLangSpinner.setSelection(fromAdapter.getSelectedIndex(), true);
			toLangSpinner.setSelection(toAdapter.getSelectedIndex(), true);
		}
	}

	/**
	 * Moves the selected dictionaries one position up or down and keeps them
	 * selected at their new positions.
	 */
	static void moveSelection(ManageDictionariesActivity activity, boolean up) {
		if (!activity.adapter.selectedPositions.isEmpty()) {
			int target;
			if (up) {
				// The block moves toward the row above the first selected one, clamped at 0. Each
				// selected entry bubbles up to target, the rows in between shift down, and target
				// advances.
				target = ((Integer) activity.adapter.selectedPositions.first()).intValue() - 1;
				if (target < 0) {
					target = 0;
				}
				// Example: rows 2 and 4 selected, target 1. Row 2's entry goes to row 1 and old
				// row 1 goes to row 2, target becomes 2. Row 4's entry goes to row 2 and the
				// others shift down, target becomes 3. The new selection is rows 2 and 1.
				for (Integer pos : (TreeSet<Integer>) activity.adapter.selectedPositions) {
					ArticleEntry entry = (ArticleEntry) activity.dictionaries.get(activity.adapter.items[pos]);
					int current = pos;
					// Shift the entries in between one position down
					while (current > target) {
						// Only slots referenced by visible rows are rewritten, so dictionaries
						// hidden by the current pair keep their places in the full list.
						activity.dictionaries.set(activity.adapter.items[current],
								activity.dictionaries.get(activity.adapter.items[current - 1]));
						--current;
					}
					activity.dictionaries.set(activity.adapter.items[target], entry);
					++target;
				}
				int count = activity.adapter.selectedPositions.size();
				activity.adapter.selectedPositions.clear();
				// The selection becomes the count rows just below target, which is the block that
				// was just packed together.
				while (count-- > 0) {
					activity.adapter.selectedPositions.add(--target);
				}
			} else {
				// Mirror case: target is one past the last selected row, clamped to the last row.
				// Entries are processed from the bottom up, and target moves down after each one.
				target = ((Integer) activity.adapter.selectedPositions.last()).intValue() + 1;
				if (target == activity.adapter.items.length) {
					--target;
				}
				TreeSet<Integer> reversed = new TreeSet<Integer>(Collections.reverseOrder());
				reversed.addAll(activity.adapter.selectedPositions);
				for (Integer pos : reversed) {
					ArticleEntry entry = (ArticleEntry) activity.dictionaries.get(activity.adapter.items[pos]);
					int current = pos;
					// Shift the entries in between one position up
					while (current < target) {
						activity.dictionaries.set(activity.adapter.items[current],
								activity.dictionaries.get(activity.adapter.items[current + 1]));
						++current;
					}
					activity.dictionaries.set(activity.adapter.items[target], entry);
					--target;
				}
				int count = activity.adapter.selectedPositions.size();
				activity.adapter.selectedPositions.clear();
				while (count-- > 0) {
					activity.adapter.selectedPositions.add(++target);
				}
			}
			activity.adapter.notifyDataSetChanged();
			// Scroll so that the moved entries are visible
			if (activity.dictionaryList.getFirstVisiblePosition() >= target
					|| activity.dictionaryList.getLastVisiblePosition() <= target) {
				target -= 3;
				activity.dictionaryList.setSelection(target < 0 ? 0 : target);
			}
			activity.changed = true;
		}
	}

	static void toggleSelection(ManageDictionariesActivity activity, int position) {
		// Outside action mode a tap selects just one row: the old selection is cleared first, so
		// the tapped row always ends up selected. Inside action mode a tap adds or removes that
		// row.
		if (activity.actionMode == null) {
			activity.adapter.selectedPositions.clear();
		}
		if (activity.adapter.selectedPositions.contains(position)) {
			activity.adapter.selectedPositions.remove(position);
		} else {
			activity.adapter.selectedPositions.add(position);
		}
		activity.updateUi();
	}

	/**
	 * Fills entryMap with each id from Api's IndexedTextList mapped to its text. Then builds keys:
	 * ids known in langPairs first, then the remaining listed ids.
	 */
	private void loadDictionaries() {
		entryMap.clear();
		TreeSet<DictionaryOrder> notFiltered = new TreeSet<DictionaryOrder>();
		try {
			byte[] arr = Api.fn80f5103c9b50f0c1a7aaeaa55298b6c7();
			IndexedTextList list = new IndexedTextList();
			list.mergeFrom(arr);
			for (IndexedText entry : (List<IndexedText>) list.getEntries()) {
				DictionaryOrder key = new DictionaryOrder(entry.getNumber());
				notFiltered.add(key);
				entryMap.put(key, entry.getText());
			}
		} catch (InvalidProtocolBufferMicroException ex) {
			logDebug(ex.getMessage());
		}
		TreeSet<DictionaryOrder> filtered = new TreeSet<DictionaryOrder>();
		synchronized (lock) {
			for (DictionaryOrder key : (Set<DictionaryOrder>) langPairs.keySet()) {
				filtered.add(key);
				notFiltered.remove(key);
			}
			// Ids in the set stored under id -1 also count as known and come first.
			TreeSet<DictionaryOrder> discriminated = (TreeSet<DictionaryOrder>) langPairs
					.get(new DictionaryOrder(-1));
			if (discriminated != null) {
				for (DictionaryOrder key : discriminated) {
					filtered.add(key);
					notFiltered.remove(key);
				}
			}
		}
		// Known ids fill keys from index 0 and the rest follow; each part keeps TreeSet order.
		int index = filtered.size();
		keys = new DictionaryOrder[index + notFiltered.size()];
		int i = 0;
		for (DictionaryOrder key : filtered) {
			keys[i++] = key;
		}
		for (DictionaryOrder key : notFiltered) {
			keys[i++] = key;
		}
	}

	private void applyLanguage(AdapterView adapterView, int pos, boolean first) {
		if (!(adapterView.getAdapter() instanceof LanguageAdapter)) {
			return;
		}
		LanguageAdapter la = (LanguageAdapter) adapterView.getAdapter();
		// Ignores the callback from updateUi's setSelection for the index that is already shown.
		if (la.getSelectedIndex() == pos) {
			return;
		}
		// With a no-change option, position 0 keeps every entry as it is. Other positions shift
		// down by one, so they index the same way as an adapter without that option.
		if (la.hasNoChangeOption()) {
			if (pos == 0) {
				return;
			}
			--pos;
		}
		changed = true;
		for (Integer i : (TreeSet<Integer>) adapter.selectedPositions) {
			ArticleEntry entry = (ArticleEntry) dictionaries.get(adapter.items[i]);
			// Index 0 clears the field: offset on the from side, length on the to side. Index n
			// sets the field to keys[n - 1].dictId and creates the value message if it is absent.
			// For example, pos 3 with a no-change option becomes 2 and stores keys[1].dictId.
			if (pos == 0) {
				if (entry.hasValue()) {
					if (first) {
						entry.getValue().clearOffset();
					} else {
						entry.getValue().clearLength();
					}
				}
			} else {
				if (!entry.hasValue()) {
					entry.setValue(new OffsetLengthMessage());
				}
				if (first) {
					entry.getValue().setOffset(keys[pos - 1].dictId);
				} else {
					entry.getValue().setLength(keys[pos - 1].dictId);
				}
			}
		}
		if (actionMode != null) {
			actionMode.finish();
		}
		updateUi();
	}

	/**
	 * Static entry point so code outside this class can reach the private applyLanguage.
	 */
	static void selectLanguage(ManageDictionariesActivity activity, AdapterView adapterView, int pos, boolean first) {
		activity.applyLanguage(adapterView, pos, first);
	}

	private void confirmDelete() {
		if (adapter != null && !adapter.selectedPositions.isEmpty()) {
			// The message lists the selected dictionaries' names one per line, then a blank line,
			// then the confirmation text. Only the positive button deletes, through
			// DeleteConfirmListener.
			StringBuilder dicts = new StringBuilder();
			synchronized (lock) {
				for (Integer i : (TreeSet<Integer>) adapter.selectedPositions) {
					ArticleEntry entry = (ArticleEntry) dictionaries.get(adapter.items[i]);
					DictionaryInfo info = (DictionaryInfo) dictionaryInfos.get(
							ByteBuffer.wrap(entry.getKey().toByteArray()));
					dicts.append(info.getName()).append("\n");
				}
			}
			dicts.append("\n");

			String msg = new StringBuilder(dicts)
					.append(getString(R.string.ok_to_delete_those_dicts))
					.toString();

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.delete_dictionaries);
			builder.setMessage(msg).setCancelable(true)
					.setNegativeButton(android.R.string.cancel, null)
					.setPositiveButton(R.string.delete,
							new DeleteConfirmListener(this));
			AlertDialog dlg = builder.create();
			dlg.show();
		}
	}

	final void deleteSelected() {
		// Pending edits are saved first, because loadIndex below replaces dictionaries and would
		// drop them.
		saveChanges();
		try {
			synchronized (lock) {
				for (Integer i : (TreeSet<Integer>) adapter.selectedPositions) {
					// Each selected dictionary is deleted by its key bytes. items and dictionaries
					// stay unchanged during the loop, so each row still points at its original
					// entry.
					Api.fn50ee0712b4ea56d10237c78c369aa3a0(
							((ArticleEntry) dictionaries.get(adapter.items[i])).getKey().toByteArray());
				}
				loadIndex();
			}
			// Rebuilds the adapter for the same pair, so no row points at a removed entry.
			setLanguagePair(fromLang, toLang);
		} catch (Exception ex) {
			showError(ex);
		}
	}

	/**
	 * Rereads the dictionary data after a delete and takes a fresh copy of the list, so the
	 * deleted entries are not written back. Runs under lock.
	 */
	private void loadIndex() {
		loadDictionaryData();
		dictionaries = new ArrayList(record.getEntries());
	}

	final void saveChanges() {
		if (changed) {
			// changed is cleared before the write, so a failed write is shown once and is not
			// retried on the next pause.
			changed = false;
			synchronized (lock) {
				// When record has no entries nothing is written, and changed still stays cleared.
				if (record.getEntryCount() > 0) {
					record.getEntries().clear();
					// record's entries are replaced with the working copy, serialized and passed
					// to Api. langPairs is then reloaded to match the new language values.
					record.getEntries().addAll(dictionaries);
					try {
						Api.fn2f1a8006e624c2ba03ce589a074d1dc7(record.toByteArray());
						loadLangPairs();
					} catch (Exception ex) {
						showError(ex);
					}
				}
			}
		}
	}

	@Override
	protected void onPause() {
		// Edits are saved whenever the activity leaves the foreground.
		saveChanges();
		super.onPause();
	}

	final void setLanguagePair(int from, int to) {
		fromLang = from;
		toLang = to;
		chooseLanguagePairButton.setText(GDActivity.formatLangPair(from, to, this));
		// The pair's keys are turned into indexes in dictionaries through a key-bytes map, and
		// keys not found are skipped. For example, dictionaries keyed A, B, C and matching keys C,
		// A give items 2, 0.
		ArrayList<byte[]> keys = findMatchingIds(from, to);

		TreeMap<ByteBuffer, Integer> map = new TreeMap<ByteBuffer, Integer>();
		for (int i = 0; i < dictionaries.size(); ++i) {
			map.put(ByteBuffer.wrap(((ArticleEntry) dictionaries.get(i))
					.getKey().toByteArray()), i);
		}
		ArrayList<Integer> pos = new ArrayList<Integer>();
		for (byte[] key : keys) {
			Integer id = map.get(ByteBuffer.wrap(key));
			if (id != null) {
				pos.add(id);
			}
		}

		adapter = new DictionaryListAdapter(this, this,
				R.id.dictionaryName, pos.toArray(new Integer[0]));
		dictionaryList.setAdapter(adapter);
		// keys is rebuilt before updateUi runs, since applyLanguage indexes keys by spinner
		// position.
		loadDictionaries();
		// An open action mode refers to the old rows, so it is ended once the new adapter is in
		// place.
		if (actionMode != null) {
			actionMode.finish();
		}
		updateUi();
	}

	@Override
	protected void onFirstStart() {
		synchronized (lock) {
			// A copy, so edits reach record only through saveChanges.
			dictionaries = new ArrayList(record.getEntries());
		}
		// Views and listeners must be in place before setLanguagePair, which uses the button, the
		// list and both spinners.
		setContentView(R.layout.manage_dictionaries);
		filtersLayout = (LinearLayout) findViewById(R.id.filters);
		toolbar = (LinearLayout) findViewById(R.id.toolbar);
		chooseLanguagePairButton = (Button) findViewById(R.id.chooseLanguagePair);
		menuOverflowButton = (ImageButton) findViewById(R.id.menuOverflow);
		fromLangSpinner = (Spinner) findViewById(R.id.fromLang);
		toLangSpinner = (Spinner) findViewById(R.id.toLang);
		fromLangSpinner.setOnItemSelectedListener(
				new DictionarySelectedListener(this));
		toLangSpinner.setOnItemSelectedListener(
				new DictionaryDeselectedListener(this));
		dictionaryList = (ListView) findViewById(R.id.dictionaries);
		dictionaryList.setOnItemClickListener(
				new DictionaryItemClickListener(this));
		dictionaryList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		dictionaryList.setMultiChoiceModeListener(
				new MultiChoiceActionModeListener(this));
		chooseLanguagePairButton.setOnClickListener(
				new ManageDictionariesClickListener(this));
		ImageButton btn;
		btn = (ImageButton) findViewById(R.id.moveDictionaryDown);
		btn.setOnClickListener(
				new MoveDownClickListener(this));
		btn = (ImageButton) findViewById(R.id.moveDictionaryUp);
		btn.setOnClickListener(
				new MoveUpClickListener(this));
		menuOverflowButton.setOnClickListener(
				new ManageDictionariesMenuClickListener(this));
		// Starts with the pair stored in settings, using getVersion as the from language and
		// getMode as the to language.
		setLanguagePair(settings.getVersion(), settings.getMode());
	}
}
