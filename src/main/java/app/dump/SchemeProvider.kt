package app.dump

/**
 * Gives the app's own URI scheme, separator included (e.g. "app://").
 */
interface SchemeProvider {
    fun scheme(): String
}
