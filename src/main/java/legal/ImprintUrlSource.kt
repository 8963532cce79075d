package legal

/**
 * Answers a local address for an imprint URL whose page is cached, null for any other URL.
 */
interface ImprintUrlSource {
    fun resolve(url: String): String?
}
