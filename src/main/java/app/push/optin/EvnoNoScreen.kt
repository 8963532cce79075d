/*
 * Shows the push notification settings screen: it collects the view model's state, tracks the
 * screen view, and lays out a toolbar over a scrollable settings section. Every user input becomes
 * an EvnoNoAction passed to viewModel.onAction, so the screen never changes state itself and
 * redraws from the collected flow. While state.showSystemPermissionDialog is true the system
 * permission prompt is composed, and its finish callback sends DismissSystemPermissionDialog so
 * the view model can clear that flag.
 */
package app.push.optin

import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dialog.compose.ComposeFragment
import catalog.CatalogHost
import com.ralnenix.ogkit.ui.compose.OGKitScaffold
import com.ralnenix.ogkit.ui.compose.ScreenSemanticsBlock
import de.fenmenia.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.appbar.AppBarTitle
import appbar.AppToolbar
import app.tracking.TrackScreen

class EvnoNoScreen : ComposeFragment() {
  private val viewModel: PushSettingsViewModel by viewModel()

  @Composable
  override fun Content(dialogManager: CatalogHost) = with(dialogManager) {
    // Each new state value recomposes this content, which re-reads the dialog flag, push id and
    // toggle value.
    val state by viewModel.state.collectAsState()
    TrackScreen(screenName = "pushNotifications_settings")

    // The prompt stays in composition for as long as the flag is true, so it only goes away once
    // the view model handles the dismiss action.
    if (state.showSystemPermissionDialog) {
      AskForPushSystemPermission(
        onFinished = {
          viewModel.onAction(EvnoNoAction.DismissSystemPermissionDialog)
        }
      )
    }

    OGKitScaffold(
      topBar = {
        AppToolbar(
          title = AppBarTitle.fromString(stringResource(R.string.pushNotifications_settings_title_android)),
          actions = emptyList()
        )
      }
    ) {
      // Scrollable body that keeps clear of the scaffold's insets
      ScreenSemanticsBlock(
        Modifier.verticalScroll(rememberScrollState()),
        Modifier.padding(it).consumeWindowInsets(it),
      ) {
        // The section holds no state of its own. Each change goes back as an action, and the
        // toggle shows state.evnoNoState.
        PushSettingsSection(
          pushId = state.pushId,
          optInChange = { newState ->
            viewModel.onAction(EvnoNoAction.ChangeEvnoNoState(newState))
          },
          optedIn = state.evnoNoState,
          legalClicked = {
            viewModel.onAction(EvnoNoAction.RequestSystemPermission)
          },
          onMoreInfoClicked = {
            viewModel.onAction(EvnoNoAction.DismissEvnoNoDialog)
          }
        )
      }
    }
  }
}
