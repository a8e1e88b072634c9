/*
 * Row container for DictionaryListAdapter whose pressed state can be locked on and whose release
 * is delayed. setPressed(false) on a pressed row posts a ResetPressedRunnable 500 ms later on the
 * activity handler, and that runnable clears the state through setPressedDirectly. Every press,
 * lock change, or focus regain of a locked row first removes that pending release.
 */
package mobi.telnevik.android;

import android.content.Context;
import android.widget.FrameLayout;

class PressableFrameLayout extends FrameLayout {
    private boolean pressedLocked = false;
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // A locked row is pressed again whenever its window regains focus.
        if (hasWindowFocus && this.pressedLocked) {
            if (resetRunnable != null) {
                this.adapter.activity.handler.removeCallbacks(this.resetRunnable);
            }
            super.setPressed(true);
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }
    private Runnable resetRunnable;
    final DictionaryListAdapter adapter;
    public PressableFrameLayout(DictionaryListAdapter dictionaryListAdapter, Context context) {
        super(context);
        this.adapter = dictionaryListAdapter;
    }

    public void setLockedPressed(boolean lockedPressed) {
        this.pressedLocked = lockedPressed;
        if (this.resetRunnable != null) {
            this.adapter.activity.handler.removeCallbacks(this.resetRunnable);
        }
        super.setPressed(lockedPressed);
    }

    public void setPressed(boolean pressed) {
        // While the row is locked, every call acts as a press.
        if (this.pressedLocked) {
            pressed = true;
        }
        if (resetRunnable != null) {
            this.adapter.activity.handler.removeCallbacks(this.resetRunnable);
        }
        // Example: a finger lifts from a pressed row, the row stays pressed for 500 ms and then
        // clears. A new press within that time cancels the release.
        if (!pressed && isPressed()) {
            if (this.resetRunnable == null) {
                // One runnable is created lazily and reused for every delayed release.
                this.resetRunnable = new ResetPressedRunnable(this);
            }
            this.adapter.activity.handler.postDelayed(this.resetRunnable, 500);
            return;
        }
        super.setPressed(pressed);
    }

    // Applies the pressed state without the delayed release of setPressed
    void setPressedDirectly(boolean pressed) {
        super.setPressed(pressed);
    }

}
