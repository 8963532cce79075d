package ui.systembars

import android.os.Build
import android.view.View
import android.view.Window
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import f3.j2_2

class SystemBarsController(view: View, window: Window?) : SystemBarsControl {
    private val window: Window? = window
    /**
     * With a null window no controller is created, so both setters below do nothing.
     */
    private val insetsController: j2_2? = window?.let { j2_2(view, it) }

    override fun setNavigationBarColor(
        color: Color,
        darkIcons: Boolean,
        navigationBarContrastEnforced: Boolean,
        transformColorForLightContent: (Color) -> Color
    ) {
        insetsController?.a?.d(darkIcons)
        // setNavigationBarContrastEnforced exists only from API 29, so older versions skip it.
        if (Build.VERSION.SDK_INT >= 29) {
            window?.setNavigationBarContrastEnforced(navigationBarContrastEnforced)
        }
        window?.let {
            // The color is used unchanged unless dark icons are requested and b() on the
            // controller is not true. Only then is the transform applied.
            val color2: Color =
                if (!darkIcons || insetsController?.a?.b() == true) {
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
        insetsController?.a?.e(darkIcons)
        window?.let {
            val color2: Color =
                if (!darkIcons || insetsController?.a?.c() == true) {
                    color
                } else {
                    transformColorForLightContent.invoke(color)
                }
            it.setStatusBarColor(color2.toArgb())
        }
    }
}
