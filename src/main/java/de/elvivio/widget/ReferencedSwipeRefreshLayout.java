package de.elvivio.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pull-to-refresh layout that asks a referenced view, rather than only its direct child, whether
 * the content can still scroll up: refreshing starts only once that view is at its top (useful when
 * the scrolling view sits deeper in the layout).
 */
public class ReferencedSwipeRefreshLayout extends SwipeRefreshLayout {

    private View referencedView;

    public ReferencedSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ReferencedSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param view The view whose scroll position decides; null for the direct child.
     */
    public void setReferencedView(View view) {
        this.referencedView = view;
    }

    @Override
    public boolean canChildScrollUp() {
        if (referencedView != null) {
            return referencedView.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }
}
