/*
 * Shows the loaded assortment as a horizontal pager with one page per entry pair, and each page
 * lists that pair's rows. The result first goes through theme.ErrorHandling, which receives
 * onRetry as its reload handler.
 */
package app.assortment

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import cache.CacheResult
import catalog.CatalogHost
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.ralnenix.ogkit.assortment.api.NavigationEntry
import ui.resilience.ErrorHandling

@OptIn(ExperimentalPagerApi::class)
@Composable
fun EitherContent(
    either: CacheResult<List<Pair<NavigationEntry, List<AssortmentListItem>>>>,
    theme: CatalogHost,
    onRetry: () -> Unit,
    contentPadding: PaddingValues,
    pagerState: PagerState,
    onEntryClick: (NavigationEntry) -> Unit
) {
    theme.ErrorHandling(state = either, onReloadClicked = onRetry) { assortment ->
        HorizontalPager(
            count = assortment.size,
            state = pagerState,
        ) { pageIndex ->
            assortment[pageIndex].second.let {
                theme.AssortmentList(
                    items = it,
                    onItemSelected = remember(onEntryClick) { { entry -> onEntryClick(entry) } },
                    modifier = Modifier.padding(contentPadding).fillMaxSize(),
                    contentInsets = contentPadding)
            }
        }
    }
}
