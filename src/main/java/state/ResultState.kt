package state

/**
 * A value that is still being loaded, or the loaded value.
 */
sealed class ResultState<out T> {
    object Loading : ResultState<Nothing>()

    data class Loaded<T>(val value: T) : ResultState<T>()
}

/** The loaded value, null while loading. */
fun <T> ResultState<T>.valueOrNull(): T? = (this as? ResultState.Loaded<T>)?.value
