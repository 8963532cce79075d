package app.window

import android.annotation.TargetApi
import android.view.Window
import android.view.WindowManager

/**
 * Window settings that need API 28 (display cutouts).
 */
@TargetApi(28)
object Api28WindowHelper {
    /**
     * Lets the window's content reach into the display cutout on the short edges, so a popup's
     * transparent surroundings cover the whole screen.
     */
    fun configure(window: Window) {
        window.attributes = window.attributes.apply {
            layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }
}
