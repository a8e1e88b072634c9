/*
 * Sets up the popup from its launch intent. In onFirstStart the order matters: the query, any
 * language swap and the saved pair are written to inherited fields before the base onFirstStart
 * runs, and the window size, gravity and padding are applied only after it. The theme and whether
 * fake input is allowed both follow the full-screen popup setting.
 */
package mobi.telnevik.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Popup variant of TelneVik. It takes its query from the clipboard, a share intent or extras,
 * and closes when a touch lands outside the main layout.
 */
public class PopupActivity extends TelneVik {

	// Last query used in the popup
	private String lastQuery = null;
	/**
	 * Size, gravity and margins are reset on every onFirstStart and take effect only for a
	 * transparent popup.
	 */
	private int windowWidth = FrameLayout.LayoutParams.MATCH_PARENT;
	private int windowHeight = FrameLayout.LayoutParams.MATCH_PARENT;
	private int gravity = Gravity.CENTER;
	private int marginTop = 0;
	private int marginBottom = 0;
	private int marginLeft = 0;
	private int marginRight = 0;
	
	@Override
	protected void onKeyboardHide() {
		article.setFocusable(false);
	}

	@Override
	protected void applyTheme() {
		int theme;
		
		// Night mode picks an Inverse style and a windowed popup picks a Transparent one, so night
		// mode with a windowed popup gives ThemeTransparent_Inverse.
		if (GDActivity.settings.getNightMode())
			if (GDActivity.settings.getFullScreenPopup())
				theme = R.style.Theme_Inverse;
			else
				theme = R.style.ThemeTransparent_Inverse;
		else
			if (GDActivity.settings.getFullScreenPopup())
				theme = R.style.Theme;
			else
				theme = R.style.ThemeTransparent;
		
		// setTheme only affects views inflated after it, so it has to run before the content view
		// is set.
		setTheme(theme);
	}
	
	@Override
	protected boolean isFakeInputAllowed() {
		// Fake input is allowed only when the popup is full screen.
		return GDActivity.settings.getFullScreenPopup() != false;
	}
    
	@Override
	public void onCreate(Bundle icicle) {
        // requestWindowFeature has to come before any content is set, so it runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle);
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Move events pass straight through, so a drag never closes the popup.
		if (event.getAction() == MotionEvent.ACTION_MOVE)
			return super.onTouchEvent(event);
		FrameLayout mainLayout = (FrameLayout) findViewById(R.id.mainLayout);
		int[] loc = new int[2];
		// Without the main layout there is nothing to test against, so the touch is only passed
		// on.
		if (mainLayout == null)
			return super.onTouchEvent(event);
		// The bounds are the layout's window position plus its size; with the layout at (0, 60)
		// and 480 by 600, a touch at y = 700 lies past 660 and finishes the popup, while a touch
		// exactly on an edge keeps it open.
		mainLayout.getLocationInWindow(loc);
		float x = event.getX();
		float y = event.getY();
		int left = loc[0];
		int top = loc[1];
		int right = loc[0] + mainLayout.getWidth();
		int bottom = loc[1] + mainLayout.getHeight();
		if (x < left || x > right || y < top || y > bottom)
			finish();
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onFirstStart() {
		Display display = getWindowManager().getDefaultDisplay();
		display.getWidth();
		display.getHeight();
		// Defaults are full size, centred, with 60 pixels of padding at the top and bottom and
		// none at the sides; only the extras branch below overrides them.
		windowWidth = FrameLayout.LayoutParams.MATCH_PARENT;
		windowHeight = FrameLayout.LayoutParams.MATCH_PARENT;
		gravity = Gravity.CENTER;
		marginTop = 60;
		marginBottom = 60;
		marginLeft = 0;
		marginRight = 0;
		String newQuery = null;
		// A long-press search hands the clipboard text to Api to get the query; an ApiException is
		// logged and leaves the query null.
		if (Intent.ACTION_SEARCH_LONG_PRESS.equals(getIntent().getAction())) {
			ClipboardManager cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			CharSequence clipboard = cm.getText();
			if (clipboard != null)
				try {
					newQuery = Api.fnc5df46fd9d3a1d8373dd7ff662be8c97(clipboard.toString());
				} catch (Api.ApiException e) {
					GDActivity.logDebug("Error getting clipboard content: " + e.getMessage());
				}
			// An empty or failed clipboard read shows a dialog and returns before
			// super.onFirstStart, so nothing is loaded.
			if (newQuery == null || newQuery.length() == 0) {
				// Nothing usable in the clipboard
				AlertDialog.Builder builder = new AlertDialog.Builder(this); 
				builder.setTitle(R.string.app_name);
				// Both the OK button and cancelling go to the popup's own listeners.
				builder.setMessage(R.string.clipboard_is_empty).setCancelable(true).setNegativeButton(android.R.string.ok, new PopupOkListener(this)).setOnCancelListener(new PopupCancelListener(this));
				builder.create().show();
				return;
			}
		} else
		if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
			// A share intent uses its EXTRA_TEXT as the query, which can be null.
			newQuery = getIntent().getStringExtra(Intent.EXTRA_TEXT);
		} else
		if (getIntent().getExtras() != null) {
			// Any other launch with extras reads EXTRA_QUERY plus an optional size, gravity and
			// margins, and keys that are missing keep the defaults.
			newQuery = getIntent().getExtras().getString("EXTRA_QUERY");
			Bundle extras = getIntent().getExtras();
			windowWidth = extras.getInt("EXTRA_WIDTH", FrameLayout.LayoutParams.MATCH_PARENT);
			windowHeight = extras.getInt("EXTRA_HEIGHT", FrameLayout.LayoutParams.MATCH_PARENT);
			gravity = extras.getInt("EXTRA_GRAVITY", Gravity.CENTER);
			// The top and bottom margins default to 0 only when both height and gravity are given,
			// otherwise to 60; extras with EXTRA_HEIGHT but no EXTRA_GRAVITY and no margin keys
			// keep 60 pixels.
			if (extras.containsKey("EXTRA_HEIGHT") && extras.containsKey("EXTRA_GRAVITY")) {
				marginTop = extras.getInt("EXTRA_MARGIN_TOP", 0);
				marginBottom = extras.getInt("EXTRA_MARGIN_BOTTOM", 0);
			} else {
				marginTop = extras.getInt("EXTRA_MARGIN_TOP", 60);
				marginBottom = extras.getInt("EXTRA_MARGIN_BOTTOM", 60);
			}
			marginLeft = extras.getInt("EXTRA_MARGIN_LEFT", 0);
			marginRight = extras.getInt("EXTRA_MARGIN_RIGHT", 0);
		}
		// Make sure this query isn't the same as the last query we've done
		if (newQuery != null) {
			// A repeat of the last query becomes null, so super.onFirstStart gets no new query.
			if (lastQuery != null && lastQuery.equals(newQuery))
				newQuery = null;
			else
				lastQuery = newQuery;
		}
		// A non-empty query may swap the language pair to suit the word, and the pair that
		// results, read from settings.getVersion and getMode, is kept in savedLangFrom and
		// savedLangTo.
		this.lastWord = newQuery;
		if (lastWord != null && lastWord.length() > 0) {
			maybeSwapLanguages(lastWord);
			this.savedLangFrom = GDActivity.settings.getVersion();
			this.savedLangTo = GDActivity.settings.getMode();
		}
		super.onFirstStart();
		
		
		// Only a windowed popup is resized; the margins become padding on the decor view, which
		// leaves space around mainLayout where onTouchEvent's outside test can fire.
		if (!GDActivity.settings.getFullScreenPopup()) {
			FrameLayout mainLayout = (FrameLayout) findViewById(R.id.mainLayout);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mainLayout.getLayoutParams();
			layoutParams.width = windowWidth;
			layoutParams.height = windowHeight;
			layoutParams.gravity = gravity;
			mainLayout.setLayoutParams(layoutParams);
			getWindow().getDecorView().setPadding(marginLeft, marginTop, marginRight, marginBottom);
		}
	}
}
