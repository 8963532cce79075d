/*
 * Restricts ViewPager paging to the directions given as Gravity flags. shouldHandleTouch guards
 * both touch entry points: it refuses every touch when no flags are set or more than one pointer
 * is down. On each move it rewrites the event's coordinates so ViewPager only sees movement along
 * allowed directions. canScrollHorizontally and canScrollVertically report scrolling only in
 * allowed directions. The synthetic and raw positions carry over between events of one gesture and
 * are reset on each down.
 */
package de.fenmenia.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A {@link androidx.viewpager.widget.ViewPager} subclass that is aware of the gravity (top,
 * bottom, left and/or right) layout direction. When the direction was not allowed, the respective
 * swipe event is intercepted and not handled.
 */
public class SwipeGravityAwareViewPager extends ViewPager {

    /**
     * Synthetic pointer position handed to ViewPager; it only advances along allowed directions.
     */
    private float locationX;
    private float locationY;
    /**
     * Last raw pointer position, used to work out the movement of each event.
     */
    private float previousY;
    private float previousX;
    /**
     * With the NO_GRAVITY default, shouldHandleTouch rejects every touch, so the pager ignores
     * touches until flags are set.
     */
    private int allowedSwipeGravityFlags = Gravity.NO_GRAVITY;

    public SwipeGravityAwareViewPager(Context context) {
        super(context);
    }

    public SwipeGravityAwareViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events rejected by the gravity check are reported as unhandled. An
        // IllegalArgumentException from ViewPager's own handling is printed and treated the same
        // way.
        if (shouldHandleTouch(ev)) {
            try {
                return super.onTouchEvent(ev);
            } catch (IllegalArgumentException exception) {
                exception.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (shouldHandleTouch(ev)) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException exception) {
                exception.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return super.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return super.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        int swipeGravity = getAllowedSwipeGravityFlags();
        // A positive direction scrolls toward the next page, which the RIGHT flag permits, and a
        // negative one needs LEFT. Direction 0 is left to ViewPager.
        if(direction > 0) {
            if(hasGravityFlag(swipeGravity, Gravity.RIGHT)) {
                return super.canScrollHorizontally(direction);
            } else {
                return false;
            }
        } else if(direction < 0) {
            if(hasGravityFlag(swipeGravity, Gravity.LEFT)) {
                return super.canScrollHorizontally(direction);
            } else {
                return false;
            }
        } else {
            return super.canScrollHorizontally(direction);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        int swipeGravity = getAllowedSwipeGravityFlags();
        // Same rule vertically: a positive direction needs BOTTOM and a negative one needs TOP.
        if(direction > 0) {
            if(hasGravityFlag(swipeGravity, Gravity.BOTTOM)) {
                return super.canScrollVertically(direction);
            } else {
                return false;
            }
        } else if(direction < 0) {
            if(hasGravityFlag(swipeGravity, Gravity.TOP)) {
                return super.canScrollVertically(direction);
            } else {
                return false;
            }
        } else {
            return super.canScrollVertically(direction);
        }
    }

    private synchronized boolean shouldHandleTouch(MotionEvent ev) {
        int swipeGravity = getAllowedSwipeGravityFlags();
        if(swipeGravity == Gravity.NO_GRAVITY) {
            return false;
        }

        final int pointerCount = ev.getPointerCount();
        if (pointerCount > 1) {
            return false;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets both the synthetic and the raw positions to the touch
                // point.
                locationX = previousX = ev.getX();
                locationY = previousY = ev.getY();
                return true;

            case MotionEvent.ACTION_UP:
                // On release the event is also moved to the synthetic position, so ViewPager sees
                // the gesture end where it tracked it.
                break;

            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                float distanceX = currentX - previousX;
                // Example with only RIGHT set: down at x=100, then a move to 80 gives -20, which
                // is allowed, so locationX becomes 80. A move back to 90 gives +10, which needs
                // LEFT, so locationX stays 80 while previousX becomes 90. An axis without flags
                // never moves from the down position.
                boolean handleX = hasHorizontalGravity(swipeGravity) && isHorizontalSwipeAllowed(swipeGravity, distanceX);
                if (handleX) {
                    locationX += distanceX;
                }
                previousX = currentX;

                float currentY = ev.getY();
                float distanceY = currentY - previousY;
                boolean handleY = hasVerticalGravity(swipeGravity) && isVerticalSwipeAllowed(swipeGravity, distanceY);
                if (handleY) {
                    locationY += distanceY;
                }
                previousY = currentY;

                break;
            // Other actions, such as cancel, pass through with their coordinates unchanged.
            default:
                return true;
        }
        // Overwrites the event's coordinates in place, so ViewPager sees only the allowed
        // movement.
        ev.setLocation(locationX, locationY);

        return true;
    }

    private boolean isHorizontalSwipeAllowed(int gravity, float distanceX){
        // Finger movement runs opposite to page direction. Moving right (positive) goes back and
        // needs LEFT, while moving left needs RIGHT. Zero movement is never counted.
        if(distanceX > 0) {
            return hasGravityFlag(gravity, Gravity.LEFT);
        } else if(distanceX < 0) {
            return hasGravityFlag(gravity, Gravity.RIGHT);
        }
        return false;
    }

    private boolean isVerticalSwipeAllowed(int gravity, float distanceY) {
        // Moving down needs TOP and moving up needs BOTTOM; zero movement counts as not allowed.
        if(distanceY > 0) {
            return hasGravityFlag(gravity, Gravity.TOP);
        } else if(distanceY < 0) {
            return hasGravityFlag(gravity, Gravity.BOTTOM);
        }
        return false;
    }

    private boolean hasVerticalGravity(int gravity) {
        return hasGravityFlag(gravity, Gravity.TOP)
                || hasGravityFlag(gravity, Gravity.BOTTOM);
    }

    private boolean hasHorizontalGravity(int gravity) {
        // Gravity.START and END contain the LEFT and RIGHT bits, so they also pass the
        // per-direction checks.
        return hasGravityFlag(gravity, Gravity.LEFT)
                || hasGravityFlag(gravity, Gravity.RIGHT)
                || hasGravityFlag(gravity, Gravity.START)
                || hasGravityFlag(gravity, Gravity.END);
    }

    /**
     * Specify which swipe gravity directions are allowed. The swipe gravity determines which
     * direction can trigger a page swipe. For example Gravity.RIGHT | Gravity.TOP makes it
     * possible to swipe to the right or to the top.
     * @param gravity {@link android.view.Gravity} flags controlling the allowed swipe directions.
     */
    public void setAllowedSwipeGravityFlags(int gravity) {
        allowedSwipeGravityFlags = gravity;
    }

    public int getAllowedSwipeGravityFlags() {
        return allowedSwipeGravityFlags;
    }

    private boolean hasGravityFlag(int gravity, int flag) {
        // All bits of the flag must be present. LEFT and RIGHT share a bit, so RIGHT alone does
        // not match LEFT.
        return (gravity & flag) == flag;
    }
}
