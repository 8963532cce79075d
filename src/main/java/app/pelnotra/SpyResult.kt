/*
 * Models a result as the Idle singleton or a Found instance; FOUND holds one shared Found.
 */
package app.pelnotra

sealed class SpyResult {
    object Idle : SpyResult()
    class Found : SpyResult()

    companion object {
        @JvmField
        val FOUND = Found()
    }
}
