package app.appbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import de.fenmenia.R

/** The screen's app bar: its title (a text or the logo) and its actions. */
@Composable
fun ToolbarHost(title: AppBarTitle, actions: @Composable RowScope.() -> Unit = {}) {
    TopAppBar(
        title = {
            when (title) {
                is AppBarTitle.TextTitle -> Text(title.text)
                AppBarTitle.LogoTitle -> Text(stringResource(R.string.app_name))
            }
        },
        actions = actions,
    )
}

/** The app bar's buttons for [actions], each showing its icon and doing its click. */
fun appBarActions(actions: List<AppBarAction>): @Composable RowScope.() -> Unit = {
    val context = LocalContext.current
    actions.forEach { action ->
        IconButton(onClick = action.onClick) {
            Image(painterResource(action.icon.resolve(context)), contentDescription = stringResource(action.title))
        }
    }
}
