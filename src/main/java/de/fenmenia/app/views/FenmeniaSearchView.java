/*
 * Extends the support SearchView with an extra image button placed in its submit area, visible
 * only while the query is empty and the button is enabled. The view installs itself as the
 * SearchView's query listener and keeps the caller's listener aside, so each text change can
 * update the button before being forwarded. Clicks, long clicks and expand or collapse events are
 * passed on to optional listeners.
 */
package de.fenmenia.app.views;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.fenmenia.R;

public class FenmeniaSearchView extends SearchView implements View.OnLongClickListener, View.OnClickListener, SearchView.OnQueryTextListener {

    public interface OnActionViewExpandedOrCollapsedListener {
        void onActionViewExpanded();

        void onActionViewCollapsed();
    }

    private boolean isCustomActionEnabled = true;

    private ImageView mCustomAction;

    private OnQueryTextListener mOnQueryChangeListener;

    private View.OnClickListener mCustomActionClickListener;

    private View.OnLongClickListener mCustomActionLongClickListener;

    private OnActionViewExpandedOrCollapsedListener onActionViewExpandedOrCollapsedListener;

    public FenmeniaSearchView(final Context context) {
        super(context);
        init();
    }

    public FenmeniaSearchView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FenmeniaSearchView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from each constructor after super has built the SearchView layout, so the submit area
     * can be found by id. The button is inflated with the area as parent but not attached, then
     * added as its last child. super.setOnQueryTextListener is needed because this class's
     * override only stores the listener.
     */
    private void init() {
        if (mCustomAction == null) {
            final LinearLayout layout = (LinearLayout) findViewById(R.id.submit_area);
            mCustomAction = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.custom_search_action, layout, false);
            mCustomAction.setOnClickListener(this);
            mCustomAction.setOnLongClickListener(this);
            layout.addView(mCustomAction);
            super.setOnQueryTextListener(this);
        }
    }

    /**
     * Stores the caller's listener instead of replacing this view's own, which keeps the button's
     * visibility updates running; onQueryTextSubmit and onQueryTextChange forward to it.
     */
    @Override
    public void setOnQueryTextListener(final OnQueryTextListener listener) {
        mOnQueryChangeListener = listener;
    }

    public OnQueryTextListener getOnQueryChangeListener() {
        return mOnQueryChangeListener;
    }

    @Override
    public void onActionViewCollapsed() {
        // Visibility is recomputed after super so it reflects the query left by the collapse.
        super.onActionViewCollapsed();

        showCustomAction(TextUtils.isEmpty(getQuery()));

        if (getOnActionViewExpandedOrCollapsedListener() != null) {
            getOnActionViewExpandedOrCollapsedListener().onActionViewCollapsed();
        }
    }

    @Override
    public void onActionViewExpanded() {
        super.onActionViewExpanded();

        showCustomAction(TextUtils.isEmpty(getQuery()));

        if (getOnActionViewExpandedOrCollapsedListener() != null) {
            getOnActionViewExpandedOrCollapsedListener().onActionViewExpanded();
        }
    }

    private void showCustomAction(boolean show) {
        // Both conditions are needed: a non-empty query, or an empty one with the button disabled,
        // gives GONE.
        mCustomAction.setVisibility(show && isCustomActionEnabled() ? VISIBLE : GONE);
    }

    public boolean isCustomActionEnabled() {
        return isCustomActionEnabled;
    }

    /**
     * Enabling shows the button right away when the query is empty.
     */
    public void setCustomActionEnabled(boolean customActionEnabled) {
        isCustomActionEnabled = customActionEnabled;

        showCustomAction(TextUtils.isEmpty(getQuery()));
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false without a listener so the long click is not consumed.
        return getCustomActionLongClickListener() != null && getCustomActionLongClickListener().onLongClick(v);
    }

    @Override
    public void onClick(View v) {
        if (getCustomActionClickListener() != null) {
            getCustomActionClickListener().onClick(v);
        }
    }

    /**
     * Getter and Setter
     */
    public OnClickListener getCustomActionClickListener() {
        return mCustomActionClickListener;
    }

    public void setCustomActionClickListener(OnClickListener mCustomActionClickListener) {
        this.mCustomActionClickListener = mCustomActionClickListener;
    }

    public OnLongClickListener getCustomActionLongClickListener() {
        return mCustomActionLongClickListener;
    }

    public void setCustomActionLongClickListener(OnLongClickListener mCustomActionLongClickListener) {
        this.mCustomActionLongClickListener = mCustomActionLongClickListener;
    }

    public OnActionViewExpandedOrCollapsedListener getOnActionViewExpandedOrCollapsedListener() {
        return onActionViewExpandedOrCollapsedListener;
    }

    public void setOnActionViewExpandedOrCollapsedListener(OnActionViewExpandedOrCollapsedListener onActionViewExpandedOrCollapsedListener) {
        this.onActionViewExpandedOrCollapsedListener = onActionViewExpandedOrCollapsedListener;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Without a listener this returns false, leaving the submit to SearchView's default
        // handling.
        return getOnQueryChangeListener() != null && getOnQueryChangeListener().onQueryTextSubmit(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The button is updated before forwarding, so it reacts even when no listener is set.
        showCustomAction(TextUtils.isEmpty(newText));

        return getOnQueryChangeListener() != null && getOnQueryChangeListener().onQueryTextChange(newText);
    }
}
