package app.view.sizing

/**
 * A width and height pair.
 *
 * @param width The width.
 * @param height The height.
 */
data class Size(val width: Dimension, val height: Dimension) {
    /**
     * ORIGINAL pairs two Undefined sides and carries no pixel value for either.
     */
    companion object {
        /** A size with undefined width and height. */
        @JvmField
        val ORIGINAL = Size(Dimension.Undefined, Dimension.Undefined)
    }
}
