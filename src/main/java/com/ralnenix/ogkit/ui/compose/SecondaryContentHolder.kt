/*
 * Holds a private empty composable, exposed read-only through sContent.
 */
package com.ralnenix.ogkit.ui.compose

import androidx.compose.runtime.Composable

internal object SecondaryContentHolder {
    private var secondaryContent: @Composable () -> Unit = {}

    val sContent: @Composable () -> Unit
        get() = secondaryContent
}
