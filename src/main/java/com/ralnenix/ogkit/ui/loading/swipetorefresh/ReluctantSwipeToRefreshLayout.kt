package com.ralnenix.ogkit.ui.loading.swipetorefresh

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet

/**
 * The swipe-to-refresh container of the web view: a pull refreshes only while its child is
 * scrolled to the top.
 */
class ReluctantSwipeToRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {
    override fun canChildScrollUp(): Boolean =
        (0 until childCount).any { getChildAt(it).canScrollVertically(-1) }
}
