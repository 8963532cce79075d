/*
 * Compose helpers that create a SystemBarsController for the current view and its host window.
 * They also supply the default color transform that darkens a color for light content. The window
 * comes from a parent DialogWindowProvider first. Otherwise it comes from the Activity found by
 * unwrapping the view's Context.
 */
package ui.systembars

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider

object RememberSystemBars {

    class ContrastScrimTransform : (Color) -> Color {
        override fun invoke(original: Color): Color {
            // With 30% black, white (1,1,1) becomes 0.3·0 + 0.7·1 = 0.7 gray per channel, and an
            // opaque input stays opaque.
            return scrimColor.compositeOver(original)
        }

        companion object {
            /**
             * A single shared instance, so contrastTransform returns the same object on every
             * read.
             */
            val instance = ContrastScrimTransform()
        }
    }

    val scrimColor: Color
        get() = Color(0f, 0f, 0f, 0.3f)

    val contrastTransform: (Color) -> Color
        get() = ContrastScrimTransform.instance

    @Composable
    fun rememberSystemBarsController(
        window: Window? = findWindow(LocalView.current)
    ): SystemBarsController {
        val view = LocalView.current
        // A new controller is made only when the view or window changes between recompositions.
        return remember(view, window) {
            SystemBarsController(view, window)
        }
    }

    private fun findWindow(view: View): Window? {
        // A parent of type DialogWindowProvider supplies its window, which takes precedence over any activity
        // window.
        val dialogWindow: Window? = view.getParent().let {
            if (it is DialogWindowProvider) {
                it.window
            } else {
                null
            }
        }
        if (dialogWindow != null) {
            return dialogWindow
        }
        // Unwrap ContextWrapper layers until an Activity is found; a plain Context that is neither
        // ends the search with null.
        var context: Context = view.getContext()
        while (true) {
            if (context is Activity) {
                return context.getWindow()
            }
            if (context !is ContextWrapper) {
                return null
            }
            context = context.getBaseContext()
        }
    }
}
