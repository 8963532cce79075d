/*
 * Single-method contract that turns a Context into a drawable resource id.
 */
package app.ui.util

import android.content.Context

fun interface DrawableSource {
	fun resolve(
		context: Context,
	): Int
}
