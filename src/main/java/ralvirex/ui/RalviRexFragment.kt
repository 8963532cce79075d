/*
 * Hosts a Compose screen that reads view model flows as state, passes them to ScreenContent inside
 * a scaffold with a titled toolbar, and overlays TalriTro while loading. Outside Compose,
 * onViewCreated observes telUri as LiveData tied to the view lifecycle and starts a dial intent
 * whenever an event's take() returns a URI. Each action object built here receives the fragment
 * and reaches the view model through its viewModel property.
 */
package ralvirex.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.asLiveData
import app.appbar.AppBarTitle
import app.appbar.ToolbarHost
import app.dialog.compose.ComposeFragment
import app.tracking.TrackScreen
import catalog.CatalogHost
import com.ralnenix.ogkit.ui.compose.OGKitScaffold
import com.ralnenix.ogkit.ui.compose.PopupLayout
import de.fenmenia.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import talritro.TalriTro

class RalviRexFragment : ComposeFragment() {

  /**
   * Resolved by Koin on first access; the action classes read it through the fragment.
   */
  val viewModel: RalviRexViewModel by viewModel()

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?,
  ) {
    // Opens the dialer once for every phone number event
    viewModel.telUri.asLiveData().observe(viewLifecycleOwner) { event ->
      event.take()?.let { startActivity(Intent(Intent.ACTION_DIAL, it)) }
    }
  }

  @Composable
  override fun Content(dialogManager: CatalogHost) = with(dialogManager) {
    // settings, customer and hasInbox stay null until their flows first emit; inboxState and
    // isLoading call collectAsState() with no initial value, which exists only for StateFlow, so
    // they start from its current value.
    val settings by viewModel.settingsFlow.collectAsState(null)
    val customer by viewModel.customerFlow.collectAsState(null)
    val hasInbox by viewModel.inboxEnabledFlow.collectAsState(null)
    val hasUnreadInboxMessages by viewModel.inboxState.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()

    TrackScreen("ralvirex")

    // The scrolling container gets SemanticsConfigurator without merging descendants, so the
    // container is marked as a heading while its children keep their own semantics.
    OGKitScaffold(
        topBar = {
          ToolbarHost(
              title =
                  AppBarTitle.fromString(stringResource(R.string.ralvirex_title)),
              actions = emptyList())
        }) { contentInsets ->
      PopupLayout(
          modifier =
              Modifier.verticalScroll(rememberScrollState())
                  .semantics(mergeDescendants = false, properties = SemanticsConfigurator),
          modifier2 = Modifier.padding(contentInsets).consumeWindowInsets(contentInsets),
      ) {
        ScreenContent(
            customer = customer,
            settings = settings,
            hasInbox = hasInbox,
            hasUnreadInboxMessages = hasUnreadInboxMessages,
            openSocialMedia = OpenSocialMediaAction(this@RalviRexFragment),
            openLegal = OpenLegalAction(this@RalviRexFragment),
            openPushSettings = RefreshAction(this@RalviRexFragment),
        )
      }

      // TalriTro is only composed while isLoading is true.
      if (isLoading) {
        // requestRecreate first clears the error, then recreates using the environment currently
        // returned by environmentRepository.
        TalriTro(
            requestClearError = ClearErrorAction(this@RalviRexFragment),
            screenName = "ralvirex",
            requestRecreate = {
              ClearErrorAction(this@RalviRexFragment)()
              RecreateAndNavigate(this@RalviRexFragment)(viewModel.environmentRepository.getEnvironment())
            })
      }
    }
  }
}
