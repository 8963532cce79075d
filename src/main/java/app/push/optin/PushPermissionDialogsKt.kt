/*
 * Runs the notification opt-in flow. On API 33 and later it asks for the post-notifications
 * permission. If the request is granted it calls onFinished. If it is denied, it either quits or
 * shows a dialog offering to open settings or cancel. A remembered flag set by the permission
 * callback decides which branch runs on each recomposition.
 */
package app.push.optin

import android.os.Build
import androidx.compose.material.AlertDialog
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale

@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun AskForPushSystemPermission(onFinished: () -> Unit) {
    // Only the denial callback sets this flag. Once it is set, the request is not launched again
    // on later recompositions.
    var showRationale by remember { mutableStateOf(false) }
    val postNotificationPermission = rememberPermissionState("android.permission.POST_NOTIFICATIONS") { granted ->
        if (granted) {
            onFinished()
        } else {
            showRationale = true
        }
    }
    // Denied after the request, but the system may still ask again: nothing more to show here.
    if (showRationale && postNotificationPermission.status.shouldShowRationale) {
        // Keyed on Unit, so onFinished runs once after composition rather than during it.
        LaunchedEffect(Unit) {
            onFinished()
        }
        return
    }
    // Below API 33 there is no runtime notification permission, so those devices skip the request
    // and go straight to the dialog.
    if (Build.VERSION.SDK_INT >= 33 && !showRationale && !postNotificationPermission.status.isGranted) {
        LaunchedEffect(Unit) {
            postNotificationPermission.launchPermissionRequest()
        }
    } else {
        ShowPermissionRationale(onFinished)
    }
}

@Composable
internal fun ShowPermissionRationale(onFinished: () -> Unit) {
    val context = LocalContext.current
    // Tapping outside the dialog or pressing back calls onFinished directly.
    AlertDialog(
        onDismissRequest = { onFinished() },
        confirmButton = {
            TextButton(
                onClick = OpenSettingsAction(onFinished, context),
                content = PushSettingsComposables.openSettingsButton,
            )
        },
        dismissButton = {
            TextButton(
                onClick = remember(onFinished) { CallbackAction(onFinished) },
                content = PushSettingsComposables.cancelButton,
            )
        },
        title = PushSettingsComposables.dialogTitle,
        text = PushSettingsComposables.dialogMessage,
    )
}
