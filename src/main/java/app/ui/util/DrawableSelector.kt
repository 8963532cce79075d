/*
 * Defers to a caller-supplied function, which runs again on every resolve.
 */
package app.ui.util

import android.content.Context

data class DrawableSelector(
	val resIdSelector: (Context) -> Int,
) : DrawableSource {
	override fun resolve(context: Context): Int {
		return resIdSelector.invoke(context)
	}
}
