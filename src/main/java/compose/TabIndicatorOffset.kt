/*
 * Derives the indicator's left edge and width each composition from two neighbouring tab
 * positions.
 */
package compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.TabPosition
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.lerp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import kotlin.math.absoluteValue

/**
 * Places a tab row's indicator under the pager's current page, sliding it towards the next tab
 * while the pager is being scrolled.
 */
@OptIn(ExperimentalPagerApi::class)
fun Modifier.tabIndicatorOffset(pagerState: PagerState, tabPositions: List<TabPosition>): Modifier = composed {
    // With no tabs the modifier is returned unchanged.
    if (tabPositions.isEmpty()) return@composed this
    // coerceIn keeps an out-of-range page from throwing: page 3 with three tabs uses index 2.
    val current = tabPositions[pagerState.currentPage.coerceIn(tabPositions.indices)]
    val offset = pagerState.currentPageOffset
    // Positive offsets head to the next tab, negative ones to the previous; past either end the
    // indicator stays on current.
    val next = tabPositions.getOrNull(pagerState.currentPage + if (offset > 0) 1 else -1) ?: current
    // With lefts 0 and 100 and offset 0.25, the indicator sits at 25.
    fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = lerp(current.left, next.left, offset.absoluteValue))
        .width(lerp(current.width, next.width, offset.absoluteValue))
}
