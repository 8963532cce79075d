/*
 * Holds the emitter that GalleryCatalog registers for LoadingIndicatorItem, which passes the color
 * and modifier to drawLoadingIndicator.
 */
package app.gallery

import androidx.compose.runtime.Composable
import catalog.CatalogHost

object LoadingIndicatorEntries {
    val loadingIndicatorEntry: @Composable CatalogHost.(LoadingIndicatorItem) -> Unit =
        { item ->
            drawLoadingIndicator(
                item.color,
                item.modifier
            )
        }
}
