package placeholder

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb

/** What an image shows while it loads or when it can't be loaded: a plain surface-coloured area. */
@Composable
fun imagePlaceholderDrawable(): Drawable {
    val color = MaterialTheme.colors.onSurface.copy(alpha = 0.12f).toArgb()
    return remember(color) { ColorDrawable(color) }
}
