/*
 * Holds ready-made Compose slots for the dialog shown when the system push permission is missing:
 * two button labels for a RowScope, plus a title and a message. Each slot reads its text from
 * string resources when composed. The button labels are uppercased and styled as Material buttons,
 * while the title uses h6 and the message uses body2.
 */
package app.push.optin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import de.fenmenia.R

object PushSettingsComposables {

    /**
     * Uppercasing is applied to the resolved string, so the resource itself can stay mixed case.
     */
    val openSettingsButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.pushNotifications_settings_dialogMissingSystemPermission_buttonSettings_android).uppercase(),
            style = MaterialTheme.typography.button
        )
    }

    val cancelButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.pushNotifications_settings_dialogMissingSystemPermission_buttonCancel_android).uppercase(),
            style = MaterialTheme.typography.button
        )
    }

    val dialogTitle: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.pushNotifications_settings_dialogMissingSystemPermission_title_android),
            style = MaterialTheme.typography.h6
        )
    }

    val dialogMessage: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.pushNotifications_settings_dialogMissingSystemPermission_message_android),
            style = MaterialTheme.typography.body2
        )
    }
}
