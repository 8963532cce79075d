/*
 * Context lookups for flag drawables and themed styles. The two styled helpers follow the same
 * path: a theme attribute points to a style, and that style is read with the given styleable. Both
 * typed arrays are recycled in finally blocks. A missing theme attribute makes
 * getResourceIdOrThrow throw IllegalArgumentException, and the helpers then return their fallback.
 */
package app.ui.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color

import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.res.getResourceIdOrThrow

import java.util.Locale

/**
 * A German locale yields ic_flag_de. getIdentifier returns 0 when no such drawable exists.
 * Locale.ENGLISH keeps the lowercasing independent of the device locale.
 */
@SuppressLint("DiscouragedApi")
fun Context.getFlagResourceId(locale: Locale): Int = resources.getIdentifier(
	"ic_flag_${locale.country.lowercase(Locale.ENGLISH)}",
	"drawable",
	packageName
)

/**
 * Falls back to Color.GRAY when the attribute or the style entry is missing.
 */
fun Context.getColorFromAttr(themeAttribute: Int, styleable: IntArray, index: Int): Int {
	var styledColor = Color.GRAY
	try {
		val tempArray = theme.obtainStyledAttributes(intArrayOf(themeAttribute))
		val attrs = try {
			obtainStyledAttributes(tempArray.getResourceIdOrThrow(0), styleable)
		} finally {
			tempArray.recycle()
		}
		try {
			styledColor = attrs.getColor(index, Color.GRAY)
		} finally {
			attrs.recycle()
		}
	} catch (_: IllegalArgumentException) {
		// Ignore error and return default color.
	}
	return styledColor
}

@ColorRes
@DrawableRes
fun Context.getStyledResourceId(themeAttribute: Int, styleable: IntArray, index: Int, defaultInt: Int): Int {
	var styledColor = defaultInt
	try {
		val tempArray = theme.obtainStyledAttributes(intArrayOf(themeAttribute))
		val attrs = try {
			obtainStyledAttributes(tempArray.getResourceIdOrThrow(0), styleable)
		} finally {
			tempArray.recycle()
		}
		try {
			styledColor = attrs.getResourceId(index, defaultInt)
		} finally {
			attrs.recycle()
		}
	} catch (_: IllegalArgumentException) {
		// Ignore error and return default value.
	}
	return styledColor
}

@DrawableRes
fun Context.getResourceIdFromAttr(@AttrRes attr: Int, @DrawableRes defaultInt: Int): Int {
	// Has no exception handling; defaultInt is returned when the attribute is not defined.
	val attrs = theme.obtainStyledAttributes(intArrayOf(attr))
	return attrs.getResourceId(0, defaultInt).also { attrs.recycle() }
}
