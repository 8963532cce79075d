/*
 * Copies the installation ID from the fragment's view model repository to the system clipboard as
 * plain text labelled "shop_installation_id", then shows a toast confirming the copy; it runs as a
 * no-argument callback.
 */
package ralvirex.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.widget.Toast

internal class CopyInstallationIdAction(
    private val fragment: LegalScreen,
) : () -> Unit {
    override fun invoke() {
        val clipboardManager =
            fragment.context?.getSystemService("clipboard") as ClipboardManager
        val clipData =
            ClipData.newPlainText(
                "shop_installation_id",
                fragment.viewModel.valtaVioRepository.getInstallationId(),
            )
        clipboardManager.setPrimaryClip(clipData)
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(
            fragment.context,
            "Installation ID copied to clipboard",
            0,
        ).show()
    }
}
