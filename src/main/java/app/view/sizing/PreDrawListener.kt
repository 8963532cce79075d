/*
 * Measures a view just before it draws and hands the size to a suspended coroutine at most once.
 * While a side is still unresolved the listener stays registered; once a size exists it removes
 * itself and resumes.
 */
package app.view.sizing

import android.view.View
import android.view.ViewTreeObserver
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class PreDrawListener(
    private val view: ViewResolver<View>,
    private val observer: ViewTreeObserver,
    private val continuation: CancellableContinuation<Size>,
) : ViewTreeObserver.OnPreDrawListener {

    private var removed = false

    override fun onPreDraw(): Boolean {
        ViewResolver.measure(view)?.let { size ->
            // Remove this pre-draw listener.
            when {
                // The observer captured at registration may no longer be alive, so removal then
                // goes through the view's current observer.
                observer.isAlive -> observer.removeOnPreDrawListener(this)
                else -> view.view.viewTreeObserver.removeOnPreDrawListener(this)
            }

            if (!removed) {
                removed = true
                continuation.resume(size)
            }
        }

        return true // Allow drawing to continue.
    }
}
