package toolbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import app.appbar.AppBarTitle

/** A screen's top bar: the [title] and the [actions] at its end. */
@Composable
fun AppToolbar(
    title: AppBarTitle,
    actions: List<@Composable RowScope.() -> Unit>,
) {
    TopAppBar(
        title = { if (title is AppBarTitle.TextTitle) Text(title.text) },
        actions = { actions.forEach { it() } },
    )
}
