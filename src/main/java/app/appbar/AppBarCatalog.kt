package app.appbar

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import catalog.FunctionContributor

/** The default top bar: the title ([AppBarTitleContent]), then the actions as icon buttons. */
internal class AppBarCatalog : FunctionContributor(
    priority = 0,
    body = {
        register<AppBarItem> { item ->
            val context = LocalContext.current
            TopAppBar(
                title = { AppBarTitleContent(item.title) },
                actions = {
                    item.actions.forEach { action ->
                        IconButton(onClick = action.onClick, modifier = Modifier.testTag(action.key)) {
                            Icon(painterResource(action.icon.resolve(context)), contentDescription = stringResource(action.titleRes))
                        }
                    }
                },
            )
        }
    },
)
