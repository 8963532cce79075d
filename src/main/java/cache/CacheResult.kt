package cache

/**
 * Represents the result of a cache operation that can either succeed with a value of type [A]
 * or fail with a [NetworkError].
 *
 * This sealed class provides a type-safe way to handle success and error cases.
 */
sealed class CacheResult<A> {
    /**
     * Represents a successful cache operation containing data of type [A].
     *
     * @property value The data retrieved from or saved to the cache
     */
    data class Success<A>(val value: A) : CacheResult<A>()

    /**
     * Represents a failed cache operation with error information.
     *
     * @property value The [NetworkError] that occurred during the cache operation
     */
    data class Error<A>(val value: NetworkError) : CacheResult<A>()

    /**
     * Safely extracts the value from a successful cache operation or returns null if an error occurred.
     *
     * @return The cached value if [Success], or null if [Error]
     */
    fun getOrNull(): A? {
        /**
         * A Success holding null also returns null here, so a null result does not by itself mean
         * Error.
         */
        return when (this) {
            is Success -> this.value
            is Error -> null
        }
    }

    /** Hands a success's value on to [transform]; an error stays as it is. */
    fun <B> flatMap(transform: (A) -> CacheResult<B>): CacheResult<B> = when (this) {
        is Success -> transform(value)
        is Error -> Error(value)
    }
}

/**
 * Unwraps the value from a successful [CacheResult.Success] or throws an exception if the result is an error.
 *
 * @return The value contained in [CacheResult.Success]
 * @throws CacheException If this result is a [CacheResult.Error]
 */
fun <A> CacheResult<A>.getOrThrow(): A {
    // The NetworkError is carried inside the thrown CacheException, so a caller can still read it
    // after catching.
    return when (this) {
        is CacheResult.Error -> throw CacheException(this.value)
        is CacheResult.Success -> this.value
    }
}

/** A success's value transformed by [transform]; an error stays the same error. */
fun <A, B> CacheResult<A>.map(transform: (A) -> B): CacheResult<B> = when (this) {
    is CacheResult.Success -> CacheResult.Success(transform(value))
    is CacheResult.Error -> CacheResult.Error(value)
}
