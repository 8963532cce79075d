package app.view.sizing

import android.content.Context
import kotlin.math.max

/**
 * A [SizeResolver] that resolves both sides to the display's larger side in pixels.
 */
data class ScreenSizeResolver(private val context: Context) : SizeResolver {

    override suspend fun resolveSize(): Size {
        return context.resources.displayMetrics.run {
            // Using the larger side gives a square, orientation-independent result: 1080x2400
            // resolves to 2400x2400.
            val px = Dimension.Px(max(widthPixels, heightPixels))
            Size(px, px)
        }
    }
}
