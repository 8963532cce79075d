/*
 * Swipe-refresh layout that consults a DefaultTouchEventFilter, created in both constructors, for
 * each intercepted touch event before the parent class's own interception logic runs.
 */
package de.fenmenia.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import de.elvivio.widget.ReferencedSwipeRefreshLayout;

public class ImprovedReferencedSwipeRefreshLayout extends ReferencedSwipeRefreshLayout {

    private TouchEventFilter touchFilter;

    public ImprovedReferencedSwipeRefreshLayout(Context context) {
        super(context);
        initTouchFilter();
    }

    public ImprovedReferencedSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchFilter();
    }

    private void initTouchFilter() {
        touchFilter = new DefaultTouchEventFilter(getContext());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean shouldInterceptEvent = touchFilter.shouldIntercept(ev);
        // A rejected event is not intercepted here, whatever the parent class would decide.
        if(!shouldInterceptEvent) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
