package app.ui.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.res.getResourceIdOrThrow
import java.util.Locale
import android.util.TypedValue
import androidx.annotation.StyleableRes


/**
 * Returns 0 when no matching drawable exists; country "DE" looks up ic_flag_de. Locale.ENGLISH
 * keeps lowercasing independent of the device locale.
 */
@SuppressLint("DiscouragedApi")
fun Context.getFlagResourceId(locale: Locale): Int = resources.getIdentifier(
	"ic_flag_${locale.country.lowercase(Locale.ENGLISH)}",
	"drawable",
	packageName
)

fun Context.getColorFromAttr(themeAttribute: Int, styleable: IntArray, index: Int): Int {
	var styledColor = Color.GRAY
	try {
		val tempArray = theme.obtainStyledAttributes(intArrayOf(themeAttribute))
		// Throws IllegalArgumentException when the theme attribute is not a style reference, which
		// leaves the gray fallback.
		val attrs = obtainStyledAttributes(tempArray.getResourceIdOrThrow(0), styleable)
		styledColor = attrs.getColor(index, Color.GRAY)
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
		// Same failure path as above; defaultInt is then returned.
		val attrs = obtainStyledAttributes(tempArray.getResourceIdOrThrow(0), styleable)
		styledColor = attrs.getResourceId(index, defaultInt)
	} catch (_: IllegalArgumentException) {
		// Ignore error and return default value.
	}
	return styledColor
}

@SuppressLint("Recycle")
@DrawableRes
fun Context.getResourceIdFromAttr(@AttrRes attr: Int, @DrawableRes defaultInt: Int): Int {
	val attrs = theme.obtainStyledAttributes(intArrayOf(attr))
	// defaultInt comes back when the attribute is unset or not a reference.
	return attrs.getResourceId(0, defaultInt)
}

/**
 * Reads a value of a theme overlay: [themeAttr] names a style in the current theme, [attrs] the
 * attributes to read from it. Where the theme sets no overlay or the style lacks the value, the
 * default is used.
 */
object ResourceLookup {

    fun getStyledResourceId(context: Context, @AttrRes themeAttr: Int, @StyleableRes attrs: IntArray, index: Int, default: Int): Int =
        withStyle(context, themeAttr, attrs) { it.getResourceId(index, default) } ?: default

    fun getColorFromAttr(context: Context, @AttrRes themeAttr: Int, @StyleableRes attrs: IntArray, index: Int): Int {
        val fallback = TypedValue().let { value ->
            context.theme.resolveAttribute(android.R.attr.textColorSecondary, value, true)
            if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
        }
        return withStyle(context, themeAttr, attrs) { it.getColor(index, fallback) } ?: fallback
    }

    private fun <T> withStyle(context: Context, themeAttr: Int, attrs: IntArray, read: (android.content.res.TypedArray) -> T): T? {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(themeAttr, value, true) || value.resourceId == 0) return null
        val array = context.obtainStyledAttributes(value.resourceId, attrs)
        return try {
            read(array)
        } finally {
            array.recycle()
        }
    }
}

/** The resource id at [index] of the theme overlay [themeAttr], else [default]. */
fun attrRes(context: Context, @AttrRes themeAttr: Int, @StyleableRes attrs: IntArray, index: Int, default: Int): Int =
    ResourceLookup.getStyledResourceId(context, themeAttr, attrs, index, default)
