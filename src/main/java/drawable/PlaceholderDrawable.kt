package drawable

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb

/** A plain area in the theme's light grey-ish surface tone, shown where an image is missing. */
@Composable
fun placeholderDrawable(): Drawable {
    val color = MaterialTheme.colors.onSurface.copy(alpha = 0.12f).toArgb()
    return remember(color) { ColorDrawable(color) }
}
