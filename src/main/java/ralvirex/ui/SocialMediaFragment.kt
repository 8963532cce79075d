/*
 * Shows the social media screen: the view model's config flow is mapped to a list of items,
 * collected as Compose state and rendered by SocialMediaList inside a vertically scrolling
 * scaffold. The toolbar title comes from a string resource, and the screen is tracked under its
 * own name.
 */
package ralvirex.ui

import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import app.appbar.AppBarTitle
import app.appbar.ToolbarHost
import app.dialog.compose.ComposeFragment
import app.tracking.TrackScreen
import catalog.CatalogHost
import com.ralnenix.ogkit.ui.compose.OGKitScaffold
import com.ralnenix.ogkit.ui.compose.PopupLayout
import de.fenmenia.R
import kotlinx.coroutines.flow.mapLatest
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fragment that displays list of available social media display information's.
 */
internal class SocialMediaFragment : ComposeFragment() {
    /**
     * Resolved by Koin on first access; it supplies both the config flow and the navigator used on
     * clicks.
     */
    private val viewModel: SocialMediaViewModel by viewModel()

    @Composable
    override fun Content(dialogManager: CatalogHost) = with(dialogManager) {
        // mapLatest cancels mapping an older config once a newer one arrives, so only the latest
        // config's items are shown; the list stays empty until the first mapping finishes.
        val socialMediaItems by viewModel.socialMediaConfig
            .mapLatest { config -> SocialMediaConfigCollector(config)() }
            .collectAsState(initial = emptyList())

        TrackScreen("ralvirex_social")

        OGKitScaffold(topBar = {
            ToolbarHost(
                title = AppBarTitle.fromString(getString(R.string.ralvirex_itemSocialMedia)),
                actions = emptyList(),
            )
        }) { contentInsets ->
            PopupLayout(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                modifier2 = Modifier.padding(contentInsets).consumeWindowInsets(contentInsets),
            ) {
                // onItemClicked receives the clicked item and hands only its url to the view
                // model's navigator.
                SocialMediaList(
                    socialMediaServices = socialMediaItems,
                    onItemClicked = {
                        val navigator = viewModel.navigator
                        navigator.navigateTo(it.url)
                    },
                )
            }
        }
    }
}
