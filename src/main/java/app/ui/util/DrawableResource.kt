/*
 * Supplies a fixed drawable id that ignores the context and defaults to ic_share.
 */
package app.ui.util

import android.content.Context

import androidx.annotation.DrawableRes

import de.fenmenia.R

data class DrawableResource(
	@DrawableRes val resId: Int = R.drawable.ic_share,
) : DrawableSource {
	override fun resolve(
		context: Context,
	): Int {
		return resId
	}
}
