/*
 * Opens the privacy policy path from the URL mapping config, then logs the legal-link click.
 */
package app.push.optin

import com.ralnenix.ogkit.tracking.api.ClickEvent
import kotlinx.coroutines.flow.first

class LegalClickedAction(private val viewModel: PushSettingsViewModel) {

    suspend fun execute() {
        // first() suspends until the flow emits, so navigation waits for a config.
        val urlMappingConfig = viewModel.urlMappingConfigFlow.first()

        viewModel.navigator.navigatePath(path = urlMappingConfig.privacyPolicy)
        viewModel.trackingDealer.trackEvent(ClickEvent(target = "pushNotifications_settings_moreInformation_openedText_legalLink"))
    }
}
