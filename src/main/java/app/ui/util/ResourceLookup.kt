package app.ui.util

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.StyleableRes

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
