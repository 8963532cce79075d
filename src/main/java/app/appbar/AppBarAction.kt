package app.appbar

import androidx.annotation.StringRes
import app.ui.util.DrawableResource

/**
 * An action the app bar of a screen shows: its icon and title, the click name it is tracked
 * under, and what a click does.
 */
data class AppBarAction(
    val icon: DrawableResource,
    @StringRes val title: Int,
    val tracking: String,
    val onClick: () -> Unit,
)
