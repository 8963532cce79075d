/*
 * Exposes header names mapped to values; OkHttpClientProvider sets each on outgoing requests.
 */
package app.session

interface HeaderSource {
    val headers: Map<String, String>
}
