/*
 * Drives the contextual action bar for multi-select in the dictionary management list. Creating
 * the mode stores it on the activity and hides the filter bar, and destroying it clears the stored
 * mode and shows the bar again. Each check change updates the activity's selection, and the mode
 * ends as soon as selectedPositions is empty. selectionPending is true only until the first check
 * change after the mode starts.
 */
package mobi.telnevik.android;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;

class MultiChoiceActionModeListener implements AbsListView.MultiChoiceModeListener {

	private final ManageDictionariesActivity activity;
	boolean selectionPending;

	MultiChoiceActionModeListener(ManageDictionariesActivity activity) {
		this.activity = activity;
		this.selectionPending = false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		GDActivity.logDebug("** onActionItemClicked");
		if (item.getItemId() == R.id.menu_button)
			activity.openOptionsMenu();
		return false;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		GDActivity.logDebug("** onCreateActionMode");
		activity.actionMode = mode;
		selectionPending = true;
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.manage_dictionaries_context_menu, menu);
		activity.filtersLayout.setVisibility(View.GONE);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		GDActivity.logDebug("** onDestroyActionMode");
		activity.filtersLayout.setVisibility(View.VISIBLE);
		activity.actionMode = null;
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
		GDActivity.logDebug("** onItemCheckedStateChanged");

		// On the first change after the mode starts, a row already in selectedPositions only
		// triggers a UI refresh and is not passed to toggleSelection.
		if (selectionPending == true && activity.adapter.selectedPositions.contains(position))
			activity.updateUi();
		else
			ManageDictionariesActivity.toggleSelection(activity, position);
		selectionPending = false;

		if (activity.adapter.selectedPositions.isEmpty())
			mode.finish();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		GDActivity.logDebug("** onPrepareActionMode");
		// Returning false tells the framework the menu was not changed.
		return false;
	}
}
