/*
 * Shows a circular progress indicator: the host extension wraps color and modifier in a
 * LoadingIndicatorItem for the host, and drawLoadingIndicator draws that item's values.
 */
package app.gallery

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import catalog.CatalogHost
import androidx.compose.material.CircularProgressIndicator

@Composable
internal fun CatalogHost.GalleryLoadingIndicator(
    color: Color,
    modifier: Modifier = Modifier
) {
    Content(
        LoadingIndicatorItem(color, modifier)
    )
}

@Composable
internal fun drawLoadingIndicator(color: Color, modifier: Modifier) {
    // Padding comes before size, so the 60dp circle sits inside a 16dp inset on every side.
    CircularProgressIndicator(
        modifier.padding(16.dp).size(60.dp),
        color
    )
}
