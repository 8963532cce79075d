/*
 * Renders the assortment list as a vertically scrolling column where header-image items become
 * fixed-height images and navigation items become chips that report their entry through
 * onItemSelected. AssortmentList dispatches on each item's subtype in list order. HeaderImage
 * loads its URL asynchronously and uses one placeholder for every non-loaded state.
 */
package app.assortment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import catalog.CatalogHost
import components.renderChip
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ralnenix.ogkit.assortment.api.NavigationEntry
import com.ralnenix.ogkit.ui.compose.ContentContainer
import drawable.placeholderDrawable
import androidx.compose.foundation.layout.Spacer

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun CatalogHost.AssortmentList(
    items: List<AssortmentListItem>,
    onItemSelected: (NavigationEntry) -> Unit,
    modifier: Modifier = Modifier,
    contentInsets: PaddingValues,
) {
    // The container scrolls; the content is padded by the insets, which count as consumed
    ContentContainer(
        Modifier.verticalScroll(rememberScrollState()),
        Modifier.padding(contentInsets).consumeWindowInsets(contentInsets),
    ) {
        // The caller's modifier styles this inner Column, not the scrolling container. spacedBy
        // puts 8 dp between every child, including the trailing spacer, so three items give three
        // 8 dp gaps.
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            for (item in items) {
                // Each subtype handled here maps to one composable. An empty list renders only the
                // trailing spacer.
                when (item) {
                    is AssortmentListItem.HeaderImage -> HeaderImage(item)
                    is AssortmentListItem.NavigationItem -> renderChip(item.title, {
                        // Each chip's lambda captures its own item, so a click reports that item's
                        // navigationEntry.
                        onItemSelected(item.navigationEntry)
                    })
                }
            }
            // Leaves 48 dp of empty space after the last item at the end of the scroll.
            Spacer(modifier = Modifier.height(48.dp))
        }
    }
}

@Composable
internal fun HeaderImage(headerImage: AssortmentListItem.HeaderImage) {
    // The same drawable serves as the loading, error and null-data image, so a failed or missing
    // URL looks like a pending one.
    val placeholder = placeholderDrawable()

    // FillBounds stretches the image into its bounds without keeping the aspect ratio. A null
    // contentDescription marks it as decorative for accessibility services.
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(headerImage.url)
            .crossfade(true)
            .placeholder(placeholder)
            .error(placeholder)
            .fallback(placeholder)
            .build(),
        contentDescription = null,
        modifier = Modifier
            .height(180.dp),
        contentScale = ContentScale.FillBounds,
    )
}
