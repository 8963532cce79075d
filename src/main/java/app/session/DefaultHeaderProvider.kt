/*
 * A HeaderSource whose headers getter returns an empty map on every read.
 */
package app.session

class DefaultHeaderProvider : HeaderSource {
    override val headers: Map<String, String>
        get() = emptyMap()
}
