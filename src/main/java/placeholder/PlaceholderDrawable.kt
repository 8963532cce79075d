package placeholder

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.graphics.toArgb
import de.fenmenia.R

/** The plain drawable an image shows while it loads, when it fails or when it has no address. */
@Composable
fun rememberPlaceholderDrawable(): Drawable {
    val color = colorResource(R.color.fenmenia_grey_100).toArgb()
    return remember(color) { ColorDrawable(color) }
}
