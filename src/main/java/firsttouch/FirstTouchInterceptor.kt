package firsttouch

import android.view.MotionEvent
import android.view.Window
import curtains.DispatchState
import curtains.TouchEventInterceptor

/**
 * Installed once on each phone window: hands every touch-down to the tracker, which records only
 * the first one after an app start. Every touch is passed on unchanged.
 */
class FirstTouchInterceptor(
    private val tracker: FirstTouchTracker,
    private val window: Window,
) : TouchEventInterceptor {
    override fun intercept(motionEvent: MotionEvent, dispatch: (MotionEvent) -> DispatchState): DispatchState {
        if (motionEvent.actionMasked == MotionEvent.ACTION_DOWN) {
            tracker.onTouch()
        }
        return dispatch(motionEvent)
    }
}
