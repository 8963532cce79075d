/*
 * Resolves an image through the current theme, with a fixed drawable as fallback.
 */
package app.util

import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource

/**
 * The drawable the current theme sets for [attr], else [default].
 */
@Composable
fun getThemedImage(@AttrRes attr: Int, @DrawableRes default: Int): Painter {
    val value = TypedValue()
    // A theme may define the attribute yet point at no resource (id 0); that case also falls back
    // to default.
    val themed = LocalContext.current.theme.resolveAttribute(attr, value, true) && value.resourceId != 0
    return painterResource(if (themed) value.resourceId else default)
}
