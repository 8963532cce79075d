/*
 * Coroutine body that clears fitsSystemWindows on the top view of the given view's hierarchy.
 */
package talritro

import android.view.View
import kotlinx.coroutines.CoroutineScope

internal class RootViewFitsWindowsResetLambda(private val rootView: View) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        rootView.rootView.fitsSystemWindows = false
    }
}
