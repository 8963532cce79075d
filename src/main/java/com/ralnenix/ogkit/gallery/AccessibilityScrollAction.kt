/*
 * Serves as an accessibility action: it launches the pager's move to the next page with the
 * current offset velocity and looping setting, then reports success at once.
 */
package com.ralnenix.ogkit.gallery

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AccessibilityScrollAction(
    private val scope: CoroutineScope,
    private val pagerState: PagerState<*>
) : () -> Boolean {

    override fun invoke(): Boolean {
        scope.launch {
            with(pagerState) {
                goToNextPage(offsetAnimatable.velocity, this@launch, looping)
            }
        }
        return true
    }
}
