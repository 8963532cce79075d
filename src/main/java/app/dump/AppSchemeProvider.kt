package app.dump

class AppSchemeProvider : SchemeProvider {
    /**
     * The returned scheme includes the "://" separator.
     */
    override fun scheme(): String = "app://"
}
