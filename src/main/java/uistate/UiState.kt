package uistate

/** A screen's state: loading, or loaded with its [data]. */
sealed interface UiState<out T> {
    object Loading : UiState<Nothing>

    data class Loaded<T>(val data: T) : UiState<T>
}

/** The loaded data, null while loading. */
fun <T> UiState<T>.dataOrNull(): T? = (this as? UiState.Loaded)?.data
