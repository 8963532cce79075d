package app.assortment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import cache.CacheResult
import catalog.CatalogHost
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.ralnenix.ogkit.assortment.api.NavigationEntry
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import state.ResultState
import state.valueOrNull

/**
 * The assortment tab's root: the root categories as tabs over a pager of their item lists. It
 * opens at the root named [preselectedEntryTitle] (the first when none matches); a root chosen
 * later by tab or swipe is handed to [onRootEntrySelected].
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun CatalogHost.AssortmentScreen(
    state: ResultState<CacheResult<List<Pair<NavigationEntry, List<AssortmentListItem>>>>>,
    preselectedEntryTitle: String?,
    onRootEntrySelected: (NavigationEntry) -> Unit,
    onEntryClicked: (NavigationEntry) -> Unit,
    onRefreshClicked: () -> Unit,
) {
    val pagerState = rememberPagerState()
    val scope = rememberCoroutineScope()
    val roots = state.valueOrNull()?.getOrNull().orEmpty()

    LaunchedEffect(roots) {
        if (roots.isEmpty()) return@LaunchedEffect
        val preselected = roots.indexOfFirst { it.first.title == preselectedEntryTitle }
        if (preselected > 0) pagerState.scrollToPage(preselected)
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .drop(1)
            .collect { page -> roots.getOrNull(page)?.let { onRootEntrySelected(it.first) } }
    }

    Column {
        AssortmentTabsLoader(this@AssortmentScreen, state, pagerState) { index ->
            scope.launch { pagerState.animateScrollToPage(index) }
        }
        state.valueOrNull()?.let { result ->
            EitherContent(result, this@AssortmentScreen, onRefreshClicked, PaddingValues(), pagerState, onEntryClicked)
        }
    }
}

/** One tab per root category, titled with its name; a tap scrolls the pager to its page. */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun NavigationTabs(
    pagerState: PagerState,
    entries: CacheResult<List<Pair<NavigationEntry, List<AssortmentListItem>>>>,
    onScrollToIndex: (Int) -> Unit,
) {
    entries.getOrNull().orEmpty().forEachIndexed { index, (entry, _) ->
        Tab(
            selected = pagerState.currentPage == index,
            onClick = ScrollToIndexAction(onScrollToIndex, index),
            text = { EntryTitleText(entry) },
        )
    }
}
