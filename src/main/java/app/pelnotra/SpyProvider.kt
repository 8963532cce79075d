/*
 * Declares a single source of a SpyResult, read through getResult().
 */
package app.pelnotra

interface SpyProvider {

    fun getResult(): SpyResult
}
