/*
 * Delayed release posted by PressableFrameLayout.setPressed; it clears the pressed state through
 * setPressedDirectly, which skips both the lock and the delay.
 */
package mobi.telnevik.android;

class ResetPressedRunnable implements Runnable {
    final PressableFrameLayout pressableLayout;

    ResetPressedRunnable(PressableFrameLayout pressableFrameLayout) {
        this.pressableLayout = pressableFrameLayout;
    }

    public void run() {
        this.pressableLayout.setPressedDirectly(false);
    }
}
