package appbar

import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import app.appbar.AppBarAction
import app.appbar.AppBarActions
import app.appbar.AppBarTitle
import app.appbar.AppBarTitleContent
import app.appbar.ToolbarHost
import catalog.CatalogHost

/**
 * A top bar with a navigation icon before the title (e.g. the checkout's close button); without
 * one it is the catalog's default top bar.
 */
@Composable
fun CatalogHost.AppToolbar(
    navigationIcon: (@Composable () -> Unit)? = null,
    title: AppBarTitle,
    actions: List<AppBarAction>,
) {
    if (navigationIcon == null) {
        ToolbarHost(title, actions)
        return
    }
    TopAppBar(
        title = { AppBarTitleContent(title) },
        navigationIcon = navigationIcon,
        actions = { AppBarActions(actions) },
    )
}
