package app.appbar

import androidx.compose.foundation.Image
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import catalog.FunctionContributor
import de.fenmenia.R

/** The default top bar: the title on one line, then the actions as icon buttons. */
internal class AppBarCatalog : FunctionContributor(
    priority = 0,
    body = {
        register<AppBarItem> { item ->
            val context = LocalContext.current
            TopAppBar(
                title = {
                    when (val title = item.title) {
                        is AppBarTitle.TextTitle -> Text(title.text, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        is AppBarTitle.ImageTitle -> Image(painterResource(title.id), contentDescription = stringResource(R.string.app_name))
                    }
                },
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
