/*
 * Decides whether to open the pre-push opt-in dialog and navigates to it with type PrePush. It
 * opens only when no opt-in choice is stored yet, meaning the state flow's first value is null,
 * and when the config enables the opt-in dialog. It also opens, on Android 13 and later, when the
 * config enables the Android 13 dialog and system push permission is off.
 */
package app.push.optin

import android.os.Build
import de.fenmenia.R
import kotlinx.coroutines.flow.first
import push.optin.OptInStateFlow

internal class OpenEvnoNoAction(
    private val navigator: EvnoNoNavigator
) {
    suspend fun execute() {
        val isFirstOptIn =
            OptInStateFlow(navigator.evnoNoRepository.getEvnoNoFlow()).first() == null

        val showOptInDialog = navigator.configFlow.first().showOptInDialog
        var showAndroid13Dialog = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Reads the config flow's first value again instead of reusing the earlier read.
            val showPushDialogForAndroid13 = navigator.configFlow.first().showAndroid13OptInDialog
            if (showPushDialogForAndroid13) {
                val systemPushEnabled = navigator.evnoNoRepository.systemDataSource.getPushSystemOptInState()
                if (!systemPushEnabled) {
                    showAndroid13Dialog = true
                }
            }
        }

        // Example: on Android 12 with showOptInDialog false, showAndroid13Dialog stays false, so
        // nothing opens even on a first opt-in.
        if (isFirstOptIn && (showOptInDialog || showAndroid13Dialog)) {
            navigator.navigator.navigate(
                R.id.evnoNo,
                EvnoNoNavArgs(EvnoNoNavArgs.OptInType.PrePush),
                "${navigator.appSchemeProvider.scheme()}evnoNo"
            )
        }
    }
}
