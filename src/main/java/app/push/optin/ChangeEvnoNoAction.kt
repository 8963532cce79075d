/*
 * Logs the checkbox choice as a click event, then asks the repository to store the new opt-in
 * state. If the repository reports a missing system permission, the view model state is flagged so
 * the permission dialog shows. Tracking comes first, so the click is logged even if storing
 * throws.
 */
package app.push.optin

import com.ralnenix.ogkit.tracking.api.ClickEvent
import push.optin.OptInResult

internal class ChangeEvnoNoAction(
    private val state: Boolean,
    private val viewModel: PushSettingsViewModel
) {
    suspend fun execute() {
        if (state) {
            viewModel.trackingDealer.trackEvent(ClickEvent("pushNotifications_settings_checkbox_yes"))
        } else {
            viewModel.trackingDealer.trackEvent(ClickEvent("pushNotifications_settings_checkbox_no"))
        }

        val result = viewModel.evnoNoRepository.setEvnoNoState(state)
        // Any other result leaves the view model state untouched.
        if (result == OptInResult.SYSTEM_PERMISSION_MISSING) {
            viewModel.updateState {
                copy(
                    showSystemPermissionDialog = true
                )
            }
        }
    }
}
