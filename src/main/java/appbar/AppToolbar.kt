package appbar

import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.appbar.AppBarAction
import app.appbar.AppBarTitle
import app.appbar.ToolbarHost
import catalog.CatalogHost
import de.fenmenia.R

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
        title = {
            when (title) {
                is AppBarTitle.TextTitle -> Text(title.text, maxLines = 1, overflow = TextOverflow.Ellipsis)
                is AppBarTitle.ImageTitle -> Image(painterResource(title.id), contentDescription = stringResource(R.string.app_name))
            }
        },
        navigationIcon = navigationIcon,
    )
}
