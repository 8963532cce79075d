package app.appbar

import androidx.compose.runtime.Composable
import catalog.CatalogHost
import catalog.CatalogItem

/** A screen's top bar: its title and its action buttons. */
class AppBarItem(
    val title: AppBarTitle,
    val actions: List<AppBarAction>,
) : CatalogItem

/** Draws the screen's top bar through the catalog. */
@Composable
fun CatalogHost.ToolbarHost(title: AppBarTitle, actions: List<AppBarAction> = emptyList()) {
    Content(AppBarItem(title, actions))
}
