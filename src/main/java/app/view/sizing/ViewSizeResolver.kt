/*
 * Resolves a view's size, subtracting padding when asked. If the view can be measured at once, the
 * size comes back directly; otherwise the coroutine suspends until a PreDrawListener measures it
 * on a later pre-draw pass.
 */
package app.view.sizing

import android.view.View
import kotlinx.coroutines.suspendCancellableCoroutine

data class ViewSizeResolver<T : View>(
    override val view: T,
    private val subtractPadding: Boolean,
) : ViewResolver<T> {

    override val isWithPadding = subtractPadding



    override suspend fun resolveSize(): Size = ViewResolver.measure(this) ?: suspendCancellableCoroutine { continuation ->
        // Register a pre-draw listener.
        val viewTreeObserver = view.viewTreeObserver
        val preDrawListener = PreDrawListener(this, viewTreeObserver, continuation)
        viewTreeObserver.addOnPreDrawListener(preDrawListener)

        // If the continuation is cancelled remove the pre-draw listener.
        continuation.invokeOnCancellation {
            // A dead observer cannot remove listeners, so in that case the view's current observer
            // is used.
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.removeOnPreDrawListener(preDrawListener)
            } else {
                view.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
            }
        }
    }
}
