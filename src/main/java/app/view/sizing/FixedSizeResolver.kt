package app.view.sizing

/**
 * A [SizeResolver] that always resolves to a fixed size.
 */
data class FixedSizeResolver(val size: Size) : SizeResolver {

    /**
     * Returns the same stored size on every call without reading any view.
     */
    override suspend fun resolveSize() = size
}
