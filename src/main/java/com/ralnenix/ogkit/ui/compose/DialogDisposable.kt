/*
 * Ends a shown ComposeDialog by dismissing its window and then disposing its composition.
 */
package com.ralnenix.ogkit.ui.compose

import androidx.compose.runtime.DisposableEffectResult

internal class DialogDisposable(
    private val dialog: ComposeDialog,
) : DisposableEffectResult {
    override fun dispose() {
        dialog.dismiss()
        dialog.composeView.disposeComposition()
    }
}
