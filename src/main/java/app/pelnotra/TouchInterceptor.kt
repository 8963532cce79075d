/*
 * Declares a hook that takes a touch event and a handler producing a SpyResult, and returns a
 * SpyResult.
 */
package app.pelnotra

import android.view.MotionEvent

interface TouchInterceptor {
    fun interceptTouch(event: MotionEvent, handler: (MotionEvent) -> SpyResult): SpyResult
}
