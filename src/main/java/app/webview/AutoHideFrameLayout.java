/*
 * Drives an auto-hide timer and a swipe toggle from the touches that pass through this frame to
 * its children. Touch dispatch cancels the pending hide on ACTION_DOWN and re-arms it on release.
 * scheduleHide posts hideRunnable on the main-looper handler after 3 seconds, but only while the
 * frame is attached, both flags are enabled and no finger is down. A single-finger vertical swipe
 * past 28dp flips the auto-hide state through setAutoHideState, which reports each change to the
 * listener.
 */
package app.webview;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.delegate.DeferredAction;

public final class AutoHideFrameLayout extends FrameLayout {
    /**
     * Raw screen coordinates of the last ACTION_DOWN, so the swipe deltas don't depend on where
     * this layout sits.
     */
    public float downX;
    public float downY;
    public final Handler handler;
    public final DeferredAction hideRunnable;
    public final VisibilityConsumer listener;
    /**
     * Set once a gesture crosses the swipe threshold, so the state flips only once per gesture;
     * cleared on each ACTION_DOWN.
     */
    public boolean scrolling;
    public boolean autoHideEnabled;
    public boolean touching;
    public boolean visibleEnabled;

    public AutoHideFrameLayout(androidx.appcompat.app.AppCompatActivity activity, VisibilityConsumer visibilityConsumer) {
        super(activity);
        this.handler = new Handler(Looper.getMainLooper());
        this.hideRunnable = new DeferredAction(this, 15);
        this.autoHideEnabled = true;
        this.visibleEnabled = true;
        this.listener = visibilityConsumer;
    }

    public final void scheduleHide() {
        // Removing first keeps at most one hide pending, and leaves none when a condition below
        // fails.
        this.handler.removeCallbacks(this.hideRunnable);
        if (isAttachedToWindow() && this.autoHideEnabled && this.visibleEnabled && !this.touching) {
            this.handler.postDelayed(this.hideRunnable, 3000L);
        }
    }

    public final void setVisibleEnabled(boolean enabled) {
        if (this.visibleEnabled == enabled) {
            return;
        }
        this.visibleEnabled = enabled;
        scheduleHide();
    }

    public final void setAutoHideState(boolean enabled) {
        // A request to turn auto-hide off is ignored while visibleEnabled is false. The listener
        // hears only real changes, but the timer is re-armed either way.
        if (enabled || this.visibleEnabled) {
            if (this.autoHideEnabled != enabled) {
                this.autoHideEnabled = enabled;
                this.listener.accept(enabled);
            }
            scheduleHide();
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            this.touching = true;
            this.scrolling = false;
            this.downX = motionEvent.getRawX();
            this.downY = motionEvent.getRawY();
            this.handler.removeCallbacks(this.hideRunnable);
        }
        // Children see the event between the two bookkeeping steps, so the timer stays cancelled
        // for the whole gesture.
        boolean handled = super.dispatchTouchEvent(motionEvent);
        if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
            this.touching = false;
            scheduleHide();
        }
        return handled;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleHide();
    }

    @Override
    public final void onDetachedFromWindow() {
        // An ACTION_UP may never arrive after detach, so touching is reset here; otherwise
        // scheduleHide would stay blocked after the frame is attached again.
        this.handler.removeCallbacks(this.hideRunnable);
        this.touching = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // A single-finger vertical swipe past 28dp toggles the auto-hide state
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE && motionEvent.getPointerCount() == 1) {
            float deltaY = motionEvent.getRawY() - this.downY;
            float deltaX = motionEvent.getRawX() - this.downX;
            // Example at density 2.0: the threshold is 56px, so a move from downY 100 to 170 with
            // 10px sideways gives deltaY 70 and enables auto-hide. An upward swipe passes false.
            if (Math.abs(deltaY) > getResources().getDisplayMetrics().density * 28.0f && Math.abs(deltaY) > Math.abs(deltaX)) {
                if (this.scrolling) {
                    // Returning true intercepts the gesture, so children get ACTION_CANCEL and the
                    // rest of the gesture comes to onTouchEvent.
                    return true;
                }
                this.scrolling = true;
                setAutoHideState(deltaY > 0.0f);
                return true;
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE && !this.scrolling && motionEvent.getPointerCount() == 1) {
            float deltaY = motionEvent.getRawY() - this.downY;
            float deltaX = motionEvent.getRawX() - this.downX;
            if (Math.abs(deltaY) > getResources().getDisplayMetrics().density * 28.0f && Math.abs(deltaY) > Math.abs(deltaX) && !this.scrolling) {
                this.scrolling = true;
                setAutoHideState(deltaY > 0.0f);
            }
        }
        // Always consuming the event, ACTION_DOWN included, keeps the rest of a gesture no child
        // claimed coming here, so the same swipe test can run.
        return true;
    }
}
