/*
 * Decides whether a touch gesture should be taken over. It tracks the net finger travel since the
 * last down event. A down event resets the running totals and records the start point. Each move
 * adds its signed delta, so travel back and forth cancels out. Moves that stay within the system
 * touch slop on both axes are never intercepted. Larger moves are judged by the subclass hook. All
 * other actions return true.
 */
package de.fenmenia.app.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class SlopTouchInterceptor {
    
    private float lastX;
    private float lastY;
    /**
     * These are signed sums of every move delta since the last down event. For example, +5
     * followed by -5 totals 0.
     */
    private float cumulatedDistanceX;
    private float cumulatedDistanceY;

    private final Context context;

    public SlopTouchInterceptor(Context context) {
        super();
        this.context = context;
    }
    
    protected Context getContext() {
        return context;
    }

    /**
     * The slop is read again on every call from the view configuration for the stored context. The
     * value is scaled to the screen density.
     */
    protected int getTouchSlop() {
        return ViewConfiguration.get(getContext())
                                .getScaledTouchSlop();
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.cumulatedDistanceX = 0;
                this.cumulatedDistanceY = 0;
                this.lastX = event.getX();
                this.lastY = event.getY();
            // Down has no break, so it falls into default and also returns true after the reset.
            default:
                result = true;
            break;

        case MotionEvent.ACTION_MOVE:
            final float currentX = event.getX();
            final float currentY = event.getY();

            // Example with a slop of 8: moves of +5 and then +4 in x give a total of 9. Since 9 is
            // not below 8, the subclass decides.
            this.cumulatedDistanceX += (currentX - lastX);
            this.cumulatedDistanceY += (currentY - lastY);

            lastX = currentX;
            lastY = currentY;

            final float absDistanceX = Math.abs(cumulatedDistanceX);
            final float absDistanceY = Math.abs(cumulatedDistanceY);

            // Only a move beyond the touch slop in either direction is
            // passed on to the intercept decision
            if (absDistanceX < getTouchSlop() && absDistanceY < getTouchSlop()) {
                result = false; // do not intercept here
            } else {
                result = shouldInterceptDistanceMove(absDistanceX, absDistanceY);
            }
            break;
        }
        return result;
    }

    /**
     * Decides whether a move beyond the touch slop is intercepted.
     */
    public abstract boolean shouldInterceptDistanceMove(float absDistanceX,
            float absDistanceY);
}
