/*
 * A Compose host view whose displayed composable is swapped at runtime by assigning contentState.
 */
package com.ralnenix.ogkit.ui.compose

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView

class OgComposeView(context: Context) : AbstractComposeView(context) {

    /**
     * Starts empty; assigning a new composable recomposes Content.
     */
    val contentState = mutableStateOf(ComposableContentHolder.content)

    @Composable
    override fun Content() {
        contentState.value.invoke()
    }
}
