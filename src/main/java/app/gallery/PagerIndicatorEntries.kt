/*
 * Holds the emitter GalleryCatalog registers for PagerIndicatorItem, which unpacks count, page,
 * offset and modifier into drawPagerIndicator.
 */
package app.gallery

import androidx.compose.runtime.Composable
import catalog.CatalogHost

object PagerIndicatorEntries {
    val pagerIndicatorEntry: @Composable CatalogHost.(PagerIndicatorItem) -> Unit =
        { item ->
            drawPagerIndicator(
                item.count,
                item.currentPage,
                item.offset,
                item.modifier
            )
        }
}
