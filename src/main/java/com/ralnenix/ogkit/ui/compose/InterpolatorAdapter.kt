/*
 * Lets Compose animations use an Android TimeInterpolator as their Easing curve.
 */
package com.ralnenix.ogkit.ui.compose

import android.animation.TimeInterpolator
import androidx.compose.animation.core.Easing

class InterpolatorAdapter(private val interpolator: TimeInterpolator) : Easing {

    /**
     * Adaptor for [TimeInterpolator] to [Easing]
     */
    override fun transform(fraction: Float): Float {
        // Output may leave 0..1 when the interpolator overshoots.
        return interpolator.getInterpolation(fraction)
    }
}
