/*
 * Places the measured pages in a row, each one viewport wide, and shifts all of them by the
 * pager's fractional scroll offset.
 */
package com.ralnenix.ogkit.gallery

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

class PagerLayout(
    private val constraints: Constraints,
    private val pagerState: PagerState<*>,
    private val measuredPages: List<List<Placeable>?>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        // The offset is a fraction of one page width. With 0.25 and a width of 1000, this gives
        // 250, so the previous page sits at -1250, the current page at -250 and the next page at
        // 750.
        val pageOffset = (pagerState.offset * constraints.maxWidth).toInt()
        measuredPages.forEachIndexed { outerIndex, measuredPage ->
            measuredPage?.firstOrNull()?.let { placeable ->
                // Pages -1, 0 and +1 sit side by side, shifted by the current scroll offset
                with(scope) {
                    placeable.place(
                        x = constraints.maxWidth * (outerIndex - 1) - pageOffset,
                        y = 0,
                    )
                }
            }
        }
    }
}
