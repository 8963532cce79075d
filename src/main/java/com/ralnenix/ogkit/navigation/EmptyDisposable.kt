/*
 * Effect result with a no-op dispose, for effects that registered nothing.
 */
package com.ralnenix.ogkit.navigation

import androidx.compose.runtime.DisposableEffectResult

class EmptyDisposable : DisposableEffectResult {
    override fun dispose() = Unit
}
