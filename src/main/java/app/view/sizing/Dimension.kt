package app.view.sizing

/** One side of a [Size]. */
sealed class Dimension {

    /** A dimension in pixels (px). */
    data class Px(val px: Int) : Dimension() {
        init {
            // Zero or negative sizes are never stored; an unknown side uses Undefined instead.
            require(px > 0) { "px must be > 0." }
        }

        override fun toString() = px.toString()
    }

    /** A dimension without a fixed pixel value. */
    object Undefined : Dimension() {
        override fun toString() = "Dimension.Undefined"
    }
}
