package com.ralnenix.ogkit.ui.compose

import androidx.compose.runtime.Composable

/**
 * Holds the empty composable used as initial content of [OgComposeView].
 */
internal object ComposableContentHolder {
    /**
     * Nothing here reassigns it, so content always yields this empty lambda.
     */
    private var composable: @Composable () -> Unit = {}

    val content: @Composable () -> Unit
        get() = composable
}
