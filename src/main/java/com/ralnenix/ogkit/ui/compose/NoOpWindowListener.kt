package com.ralnenix.ogkit.ui.compose

import android.view.Window

/**
 * A window callback that ignores its window, used as Dialog's default onWindowCreated.
 */
internal object NoOpWindowListener : (Window) -> Unit {
    override fun invoke(window: Window) = Unit
}
