/*
 * Wraps MoreInfoSection in a composable function object and passes the stored title, confirm
 * callback and dismiss callback through unchanged.
 */
package app.push.optin

import androidx.compose.runtime.Composable

class EvnoNoActionContent(
    private val title: String,
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        MoreInfoSection(onDismiss = onDismiss, title = title, onConfirm = onConfirm)
    }
}
