package legal

import app.webnav.WebFeature

/**
 * Answers a local address for an imprint URL whose page is cached, null for any other URL; as a
 * web feature, that address is the web view's fallback when the imprint fails to load.
 */
interface ImprintUrlSource : WebFeature {
    fun resolve(url: String): String?

    override fun fallbackFor(url: String): String? = resolve(url)
}
