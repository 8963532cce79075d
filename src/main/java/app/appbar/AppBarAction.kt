package app.appbar

import androidx.annotation.StringRes
import app.ui.util.DrawableSource

/** An icon button of a screen's top bar; [key] names it for tests and tracking. */
data class AppBarAction(
    val icon: DrawableSource,
    @StringRes val titleRes: Int,
    val key: String,
    val onClick: () -> Unit,
)
