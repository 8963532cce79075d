package app.dump

/** The app's own URI scheme, with its "://" separator. */
interface SchemeProvider {
    fun scheme(): String
}
