package app.appbar

import androidx.compose.material.TopAppBar
import catalog.FunctionContributor

/** The default top bar: the title ([AppBarTitleContent]), then the actions ([AppBarActions]). */
internal class AppBarCatalog : FunctionContributor(
    priority = 0,
    body = {
        register<AppBarItem> { item ->
            TopAppBar(
                title = { AppBarTitleContent(item.title) },
                actions = { AppBarActions(item.actions) },
            )
        }
    },
)
