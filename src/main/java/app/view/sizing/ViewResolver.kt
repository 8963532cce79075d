package app.view.sizing

import android.view.View
import android.view.ViewGroup

interface ViewResolver<out T : View> : SizeResolver {

    /** The view to use to resolve the size. */
    val view: T

    /** If true, padding of [view] will be subtracted from the target size. */
    val isWithPadding: Boolean

    companion object {

        /**
         * Resolves the size from the view's layout params or its current size,
         * or returns null if a side can't be resolved yet.
         */
        fun measure(resolver: ViewResolver<View>): Size? {
            // With no LayoutParams the side counts as MATCH_PARENT, so the view's current size
            // decides.
            val widthLayoutParam = resolver.view.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT
            val widthSize = resolver.view.width
            val paddingWidth = if (resolver.isWithPadding) resolver.view.paddingLeft + resolver.view.paddingRight else 0
            val width = when {
                // WRAP_CONTENT is checked first so it yields Undefined even when the view already
                // has a size.
                widthLayoutParam == ViewGroup.LayoutParams.WRAP_CONTENT -> Dimension.Undefined
                // MATCH_PARENT (-1) never passes this test and falls through to the laid-out size,
                // e.g. 200px wide with 16px padding each side gives Px(168).
                widthLayoutParam - paddingWidth > 0 -> Dimension.Px(widthLayoutParam - paddingWidth)
                widthSize - paddingWidth > 0 -> Dimension.Px(widthSize - paddingWidth)
                else -> null // Dynamic value is negative or zero.
            }
            // One unresolved side makes the whole result null, telling the caller to wait for
            // layout.
            if (width == null) return null

            val heightLayoutParam = resolver.view.layoutParams?.height ?: ViewGroup.LayoutParams.MATCH_PARENT
            val heightSize = resolver.view.height
            val paddingHeight = if (resolver.isWithPadding) resolver.view.paddingTop + resolver.view.paddingBottom else 0
            val height = when {
                heightLayoutParam == ViewGroup.LayoutParams.WRAP_CONTENT -> Dimension.Undefined
                heightLayoutParam - paddingHeight > 0 -> Dimension.Px(heightLayoutParam - paddingHeight)
                heightSize - paddingHeight > 0 -> Dimension.Px(heightSize - paddingHeight)
                else -> null // Dynamic value is negative or zero.
            }
            if (height == null) return null

            return Size(width, height)
        }
    }
}
