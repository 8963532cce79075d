package app.webnav

/**
 * A web view feature registered in Koin; the web view model asks each for the page to load in
 * place of a failing url.
 */
interface WebFeature {
    /** The fallback url for [url], or null when this feature has none. */
    fun fallbackFor(url: String): String?
}
