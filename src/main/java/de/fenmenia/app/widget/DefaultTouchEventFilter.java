package de.fenmenia.app.widget;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The filter pull-to-refresh containers use: past the touch slop, only a mainly vertical move may be
 * taken over (the work is {@link VerticalTouchInterceptor}'s), so horizontal swipes stay with the
 * child.
 */
public class DefaultTouchEventFilter extends VerticalTouchInterceptor implements TouchEventFilter {

    public DefaultTouchEventFilter(Context context) {
        super(context);
    }

    @Override
    public boolean shouldIntercept(MotionEvent event) {
        return onInterceptTouchEvent(event);
    }
}
