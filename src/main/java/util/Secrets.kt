package util

/**
 * The app's hidden strings (Airship app key and secret, the Firebase API key). The decoder is not
 * part of this tree, so nothing here decodes: each value is handed on as it stands.
 */
object Secrets {
    fun decode(encoded: String): String = encoded
}
