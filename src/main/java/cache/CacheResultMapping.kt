package cache

/** The success value mapped by [transform]; an error stays the same error. */
inline fun <A, B> CacheResult<A>.mapSuccess(transform: (A) -> B): CacheResult<B> = when (this) {
    is CacheResult.Success -> CacheResult.Success(transform(value))
    is CacheResult.Error -> CacheResult.Error(value)
}
