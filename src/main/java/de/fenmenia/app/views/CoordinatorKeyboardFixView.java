/*
 * Widens the bottom padding of registered views while the keyboard is shown, judged from this
 * view's own layout. Each change of its bounds stores the new bottom in one shared runnable and
 * posts it 100 ms later; the runnable compares screen height with that bottom. A positive gap adds
 * the gap to each listener's view, remembering the original padding in a map keyed by view, and a
 * zero or negative gap puts the remembered padding back and clears the entry. Listeners only
 * supply the view to pad.
 */
package de.fenmenia.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import de.elvivio.task.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoordinatorKeyboardFixView extends View implements View.OnLayoutChangeListener {

    private final BottomSafeRunnable notify = new BottomSafeRunnable();
    /**
     * Each listener is asked for its view on every run, so a null view is simply skipped.
     */
    private List<CoordinatorKeyboardFix> keyboardVisibilityChangedListener = new ArrayList<>(2);
    /**
     * Original bottom padding per view; a null value, as left after restoring, means the view is
     * not extended.
     */
    private final HashMap<View, Integer> viewBottomPaddingMap = new HashMap<>(2);

    public interface CoordinatorKeyboardFix {
        View getViewToApplyPaddingForKeyboardFix();
    }

    /**
     * One instance is reused for every post, so several layout changes within 100 ms post it
     * several times and each run reads the latest stored bottom.
     */
    private class BottomSafeRunnable extends SafeRunnable {

        private int bottom;

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }

        public int getBottom() {
            return bottom;
        }

        @Override
        public void safeRun() {
            final List<CoordinatorKeyboardFix> keyboardListener = getKeyboardVisibilityChangedListener();
            if (keyboardListener != null) {
                final int height = getResources().getDisplayMetrics().heightPixels;
                // Screen 1920 with bottom 1200 gives 720 px of extra padding. Only a positive gap
                // counts as opened.
                final int diff = height-getBottom();
                if (diff > 0) { //keyboard opened
                    for (int i=0; i<keyboardListener.size(); i++) {
                        final View view = keyboardListener.get(i).getViewToApplyPaddingForKeyboardFix();
                        Integer paddingBottom = getSavedBottomPaddingForView(view);
                        // Only a view without saved padding is extended, so a padded view keeps
                        // its first extra padding until a non-positive gap restores it, even if
                        // the gap size changes meanwhile.
                        if (view != null && paddingBottom == null) {
                            paddingBottom = view.getPaddingBottom();
                            saveBottomPaddingOfView(paddingBottom, view);
                            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                                            paddingBottom+diff);
                        }
                    }
                } else {
                    for (int i=0; i<keyboardListener.size(); i++) {
                        final View view = keyboardListener.get(i).getViewToApplyPaddingForKeyboardFix();
                        Integer paddingBottom = getSavedBottomPaddingForView(view);
                        if (view != null && paddingBottom != null) {
                            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                                            paddingBottom);
                            saveBottomPaddingOfView(null, view);
                        }
                    }
                }
            }
        }
    }

    public CoordinatorKeyboardFixView(Context context) {
        super(context);
        addOnLayoutChangeListener(this);
    }

    public CoordinatorKeyboardFixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnLayoutChangeListener(this);
    }

    public CoordinatorKeyboardFixView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnLayoutChangeListener(this);
    }

    public List<CoordinatorKeyboardFix> getKeyboardVisibilityChangedListener() {
        return keyboardVisibilityChangedListener;
    }

    public void addKeyboardVisibilityChangedListener(CoordinatorKeyboardFix listener) {
        keyboardVisibilityChangedListener.add(listener);
    }

    public boolean removeKeyboardVisibilityChangedListener(CoordinatorKeyboardFix listener) {
        // Drops the saved padding and restores it on the view if it is currently extended.
        final View view = listener.getViewToApplyPaddingForKeyboardFix();
        final Integer paddingBottom = viewBottomPaddingMap.remove(view);
        if (view != null && paddingBottom != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                            paddingBottom);
        }
        // Returns whether the listener was registered; the padding restore above happens even when
        // it was not.
        return keyboardVisibilityChangedListener.remove(listener);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        final boolean changed = hasLayoutChanged(left, oldLeft, top, oldTop, right, oldRight, bottom, oldBottom);
        if(changed) {
            synchronized (notify) {
                notify.setBottom(bottom);
                postDelayed(notify, 100);
            }
        }
    }

    private boolean hasLayoutChanged(int left, int oldLeft, int top, int oldTop, int right, int oldRight, int bottom, int oldBottom) {
        return left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom;
    }

    private Integer getSavedBottomPaddingForView(View view) {
        return viewBottomPaddingMap.get(view);
    }

    private void saveBottomPaddingOfView(Integer paddingBottom, View view) {
        viewBottomPaddingMap.put(view, paddingBottom);
    }
}
