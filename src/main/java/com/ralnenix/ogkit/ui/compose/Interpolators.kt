/*
 * Shared Easing instances wrapping two platform interpolators, created once and reused.
 */
package com.ralnenix.ogkit.ui.compose

import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnticipateOvershootInterpolator

object Interpolators {
    val accelerateDecelerate = InterpolatorAdapter(AccelerateDecelerateInterpolator())
    /**
     * Output dips below 0 and rises above 1.
     */
    val anticipateOvershoot = InterpolatorAdapter(AnticipateOvershootInterpolator())
}
