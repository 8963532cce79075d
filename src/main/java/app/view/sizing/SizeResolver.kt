package app.view.sizing

/**
 * Resolves a target [Size].
 */
interface SizeResolver {

    /**
     * Resolve the target size.
     */
    suspend fun resolveSize(): Size
}
