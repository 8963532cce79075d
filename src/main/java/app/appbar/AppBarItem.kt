package app.appbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import catalog.CatalogHost
import catalog.CatalogItem
import de.fenmenia.R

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

/** Draws a top bar's [title]: its text on one line, or its image. */
@Composable
fun AppBarTitleContent(title: AppBarTitle) {
    when (title) {
        is AppBarTitle.TextTitle -> Text(title.text, maxLines = 1, overflow = TextOverflow.Ellipsis)
        is AppBarTitle.ImageTitle -> Image(painterResource(title.id), contentDescription = stringResource(R.string.app_name))
    }
}

/** Draws a top bar's [actions] as icon buttons. */
@Composable
fun RowScope.AppBarActions(actions: List<AppBarAction>) {
    val context = LocalContext.current
    actions.forEach { action ->
        IconButton(onClick = action.onClick, modifier = Modifier.testTag(action.key)) {
            Icon(painterResource(action.icon.resolve(context)), contentDescription = stringResource(action.titleRes))
        }
    }
}
