/*
 * Holds composable renderers for catalog item types, each an extension on CatalogHost. Three
 * button kinds get upper-cased text at a fixed 48 dp height. The loading indicator item is drawn
 * as a RingIndicator. The app bar item may get a leading search action before it is passed on to
 * Content.
 */
package app.bottomnav

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.appbar.AppBarAction
import app.appbar.AppBarItem
import app.gallery.LoadingIndicatorItem
import app.ui.util.DrawableResource
import catalog.CatalogHost
import com.ralnenix.ogkit.ui.compose.bundleLocal
import components.ButtonItem
import components.OutlinedButtonItem
import components.TextButtonItem
import components.renderPlainButton
import components.renderTextButton
import de.fenmenia.R
import java.util.Locale
import org.koin.core.context.GlobalContext
import session.SessionController

/**
 * The app's looks of catalog items (CatalogRegistryModule): upper-case button texts at 48 dp, the
 * ring as loading indicator, the top bar with the search action.
 */
internal object SearchLambdas {

    val indicatorLambda: @Composable CatalogHost.(ButtonItem) -> Unit = { item ->
        renderPlainButton(item.text.uppercase(Locale.ROOT), item.onClick, item.modifier.height(48.dp), null, item.enabled)
    }

    /**
     * Calls OutlinedButton directly rather than a shared helper so it can set a 1 dp border in the
     * theme's primary colour.
     */
    val labelLambda: @Composable CatalogHost.(OutlinedButtonItem) -> Unit = { item ->
        OutlinedButton(
            onClick = item.onClick,
            modifier = item.modifier.height(48.dp),
            enabled = item.enabled,
            border = BorderStroke(1.dp, MaterialTheme.colors.primary),
        ) {
            // Locale.ROOT keeps upper-casing the same on every device language; under a Turkish
            // locale, for example, "i" would otherwise become a dotted capital.
            Text(item.text.uppercase(Locale.ROOT))
        }
    }

    val textFieldLambda: @Composable CatalogHost.(TextButtonItem) -> Unit = { item ->
        renderTextButton(item.text.uppercase(Locale.ROOT), item.onClick, item.modifier.height(48.dp), null, item.enabled)
    }

    /**
     * Padding applied after height keeps the outer size at 48 dp and leaves a 24 dp content area
     * (48 - 2 * 12).
     */
    val dropdownLambda: @Composable CatalogHost.(TextButtonItem) -> Unit = { item ->
        renderTextButton(
            item.text.uppercase(Locale.ROOT), item.onClick, item.modifier.height(48.dp).padding(vertical = 12.dp), null, item.enabled,
        )
    }

    val listItemLambda: @Composable CatalogHost.(LoadingIndicatorItem) -> Unit = { item ->
        RingIndicator(item.modifier)
    }

    val searchResultsLambda: @Composable CatalogHost.(AppBarItem) -> Unit = { item ->
        val hideSearch = bundleLocal.current.getBoolean("hideSearch", true)
        val actions = if (hideSearch) {
            item.actions
        } else {
            // resolve the controller once and keep it in the composition
            val presentation = remember { GlobalContext.get().get<SessionController>() }
            // The search action comes first, ahead of any actions the item already carries;
            // clicking it calls onSearchClicked on the remembered controller.
            listOf(
                AppBarAction(DrawableResource(R.drawable.ic_search), R.string.appbar_menuItemSearch, "button_search") {
                    presentation.onSearchClicked()
                },
            ) + item.actions
        }
        // The next definition (the default top bar) draws it.
        Content(AppBarItem(item.title, actions))
    }
}
