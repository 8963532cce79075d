package app.config

import androidx.datastore.core.CorruptionException

/**
 * Returns null when the DataStore file is corrupt.
 */
class CorruptionHandler2 : (CorruptionException) -> Nothing? {
    /**
     * Every corruption error maps to null, and the exception itself is discarded.
     */
    override fun invoke(it: CorruptionException) = null
}
