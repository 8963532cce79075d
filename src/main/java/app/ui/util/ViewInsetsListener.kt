package app.ui.util

import android.view.View
import android.view.View.OnAttachStateChangeListener

/**
 * One-shot listener: it requests insets on the first attachment, then unregisters itself so later
 * reattachments do not trigger it again.
 */
class ViewInsetsListener : OnAttachStateChangeListener {
	override fun onViewAttachedToWindow(v: View) {
		v.removeOnAttachStateChangeListener(this)
		v.requestApplyInsets()
	}

	override fun onViewDetachedFromWindow(v: View) = Unit
}
