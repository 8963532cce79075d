/*
 * Resolves a drawable through a theme attribute, giving -1 when the theme does not supply it.
 */
package app.ui.util

import android.content.Context

import androidx.annotation.AttrRes

data class DrawableAttribute(
	@AttrRes val attrId: Int,
) : DrawableSource {
	override fun resolve(
		context: Context,
	): Int {
		return context.getResourceIdFromAttr(attr = attrId, defaultInt = -1)
	}
}
