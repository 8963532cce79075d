package resource

/**
 * A screen's loaded state: still [Loading], [Ready] to show, or a result the web view shows
 * ([WebView]) until the page has loaded.
 */
sealed interface Resource<out T> {
    data object Loading : Resource<Nothing>

    data class Ready<T>(val value: T) : Resource<T>

    data class WebView<T>(val value: T) : Resource<T>
}
