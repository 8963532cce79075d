/*
 * Adds a lock that stops the user from dragging the app bar inside a CoordinatorLayout. The first
 * lock() installs a drag callback on the view's AppBarLayout.Behavior, creating a default behavior
 * if none is set. The callback reads the locked flag on every drag, so later lock() and unlock()
 * calls only flip that flag. The view must already have CoordinatorLayout layout params when
 * lock() is first called.
 */
package de.fenmenia.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class LockableAppBarLayout extends AppBarLayout {

    private boolean locked = false;
    private boolean behaviorInstalled = false;

    public LockableAppBarLayout(final Context context) {
        super(context);
    }

    public LockableAppBarLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    private void installLockBehavior() {
        // Set before the check, so a failed install is not retried by later lock() calls.
        behaviorInstalled = true;
        if (getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) getLayoutParams()).getBehavior();
            if (behavior == null) {
                behavior = new AppBarLayout.Behavior();
                ((CoordinatorLayout.LayoutParams) getLayoutParams()).setBehavior(behavior);
            }
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(final AppBarLayout appBarLayout) {
                    return !isLocked();
                }
            });
        } else {
            Log.w(getClass().getName(), "wrong LayoutParams, requried: CoordinatorLayout.LayoutParams, found: " + getLayoutParams().getClass().getName());
        }
    }

    public void lock() {
        locked = true;
        if(!behaviorInstalled) {
            installLockBehavior();
        }
    }

    /**
     * The callback stays installed and simply allows dragging again.
     */
    public void unlock() {
        locked = false;
    }

    public boolean isLocked() {
        return locked;
    }
}
