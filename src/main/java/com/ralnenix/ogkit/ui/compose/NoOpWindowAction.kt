package com.ralnenix.ogkit.ui.compose

import android.view.Window

/**
 * A window callback that does nothing, used as DialogWithDimAmount's default window hook.
 */
internal object NoOpWindowAction : (Window) -> Unit {
    override fun invoke(window: Window) = Unit
}
