/*
 * Applies bar colors and icon appearance through a Window and its WindowInsetsControllerCompat.
 * When the window is null, every call changes nothing. Each setter sets the icon appearance first,
 * then reads it back to decide whether the color must pass through the transform.
 */
package ui.systembars

import android.os.Build
import android.view.View
import android.view.Window
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowInsetsControllerCompat

class SystemBarsController(view: View, window: Window?) : SystemBarsControl {
    private val window: Window? = window
    /**
     * The insets controller exists exactly when the window does, so inside window?.let it is never
     * null.
     */
    private val insetsController: WindowInsetsControllerCompat? = window?.let { WindowInsetsControllerCompat(it, view) }

    override fun setNavigationBarColor(
        color: Color,
        darkIcons: Boolean,
        navigationBarContrastEnforced: Boolean,
        transformColorForLightContent: (Color) -> Color
    ) {
        // Set before the check below, which reads back what the controller actually reports
        // instead of trusting darkIcons.
        insetsController?.isAppearanceLightNavigationBars = darkIcons
        if (Build.VERSION.SDK_INT >= 29) {
            // Window.setNavigationBarContrastEnforced exists only from API 29, hence the version
            // check.
            window?.setNavigationBarContrastEnforced(navigationBarContrastEnforced)
        }
        window?.let {
            // The color is used unchanged unless dark icons are requested and the controller
            // does not show light navigation bars. Only then is the transform applied.
            val color2: Color =
                if (!darkIcons || insetsController?.isAppearanceLightNavigationBars == true) {
                    color
                } else {
                    transformColorForLightContent.invoke(color)
                }
            it.setNavigationBarColor(color2.toArgb())
        }
    }

    override fun setStatusBarColor(
        color: Color,
        darkIcons: Boolean,
        transformColorForLightContent: (Color) -> Color
    ) {
        // Same order as the navigation bar: request the icon appearance first, then read it back.
        insetsController?.isAppearanceLightStatusBars = darkIcons
        window?.let {
            val color2: Color =
                if (!darkIcons || insetsController?.isAppearanceLightStatusBars == true) {
                    color
                } else {
                    transformColorForLightContent.invoke(color)
                }
            it.setStatusBarColor(color2.toArgb())
        }
    }
}
