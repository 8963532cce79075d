/*
 * Draws the tab strip that goes with the assortment pager. The layout check picks either a fixed
 * TabRow or a ScrollableTabRow. Both take the selected tab from pagerState.currentPage and place
 * the indicator with tabIndicatorOffset on the same pager state, so the highlighted tab follows
 * the page being shown. Both pass tab clicks on through onScrollToIndex.
 */
package app.assortment

import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cache.CacheResult
import catalog.CatalogHost
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.ralnenix.ogkit.assortment.api.NavigationEntry
import com.ralnenix.ogkit.ui.compose.computeLayout
import compose.tabIndicatorOffset
import state.ResultState
import state.valueOrNull

@OptIn(ExperimentalPagerApi::class)
@Composable
fun AssortmentTabsLoader(
    theme: CatalogHost,
    entriesState: ResultState<CacheResult<List<Pair<NavigationEntry, List<AssortmentListItem>>>>>,
    pagerState: PagerState,
    onScrollToIndex: (Int) -> Unit
) {
    // When valueOrNull() returns null, the ?.also skips the whole tab row, so nothing is drawn.
    entriesState.valueOrNull()?.also { entries ->
        when {
            // When content is centred horizontally, a fixed TabRow is used. Every other layout
            // gets a ScrollableTabRow with zero edge padding.
            computeLayout().optimalContentMeasurements.shouldCenterContentHorizontally -> TabRow(
                selectedTabIndex = pagerState.currentPage,
                backgroundColor = MaterialTheme.colors.onSurface,
                indicator = {
                    TabRowDefaults.Indicator(
                        Modifier.tabIndicatorOffset(
                            pagerState,
                            it),
                        color = MaterialTheme.colors.error)
                }
            ) {
                NavigationTabs(
                    pagerState = pagerState,
                    entries = entries,
                    onScrollToIndex = onScrollToIndex
                )
            }

            else                 -> ScrollableTabRow(
                selectedTabIndex = pagerState.currentPage,
                backgroundColor = MaterialTheme.colors.onSurface,
                edgePadding = 0.dp,
                indicator = { TabRowDefaults.Indicator(Modifier.tabIndicatorOffset(pagerState, it),
                    color = MaterialTheme.colors.error) })
            {
                NavigationTabs(pagerState, entries, onScrollToIndex)
            }
        }
    }
}
