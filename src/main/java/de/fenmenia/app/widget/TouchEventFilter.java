package de.fenmenia.app.widget;

import android.view.MotionEvent;

/**
 * Decides whether a container may take over a touch gesture from its child.
 */
public interface TouchEventFilter {

    /**
     * @return false to leave the gesture to the child.
     */
    boolean shouldIntercept(MotionEvent event);
}
