/*
 * Settles the pager after a gesture using the tracker's horizontal velocity. It launches an
 * end-of-gesture step for each page handler, then goes to the next or previous page, or animates
 * the offset back to 0.
 */
package com.ralnenix.ogkit.gallery

import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

//***** Swipe-Event *****//

/**
 * Page fling gesture detector. This handles the horizontal transformation.
 */
internal class VelocityFlingHandler(
    private val gestureState: VelocityTracker,
    private val pagerState: PagerState<*>,
    private val flingSpec: DecayAnimationSpec<Float>,
) {
    suspend fun CoroutineScope.invoke() {
        // A failed velocity calculation is logged and treated as zero, which leaves the decision
        // to the current offset.
        val velocity = try {
            gestureState.calculateVelocity()
        } catch (ex: IllegalStateException) {
            Timber.e(ex, "Exception while calculation the velocity")
            Velocity.Zero
        }

        velocity?.let {
            val velocityX = velocity.x
            // Without a known item size, nothing is launched and the page does not change.
            val itemSize = pagerState.itemSize ?: return
            val width = itemSize.width
            pagerState.pageHandlers.values.forEach {
                launch {
                    GalleryEndTransformSuspend(it, this@invoke, itemSize)
                }
            }

            // Current drag in pixels, e.g. a width of 1000 and an offset of 0.3 give 300.
            val drag = width * pagerState.offset
            val predict = flingSpec.calculateTargetValue(drag, velocityX)
            val initV = velocityX / width

            // Forward wins when a next page exists and the predicted stop is a full width ahead,
            // the velocity exceeds 500, or the offset is past half a page. Backward mirrors this
            // and needs a page before the current one. Otherwise the offset animates back to 0.
            if ( // forward
                (predict >= width || // flick
                    velocityX > 500f || // manual
                    pagerState.offset > 0.5) && pagerState.hasNextPage
            ) {
                pagerState.goToNextPage(initV, this, pagerState.looping)
            } else if ( // backward
                (predict <= -width || // flick
                    velocityX < -500f || // manual
                    pagerState.offset < -0.5) && pagerState.currentPage - 1 >= 0
            ) {
                pagerState.goToPreviousPage(
                    initV, this,
                    pagerState.looping
                )
            } else { // animate back
                //snap back
                pagerState.offsetAnimatable.animateTo(0f, initialVelocity = initV)
            }
        }
    }
}
