package state

/** A screen's state: [Loading] until its data first arrives, then [Loaded] with it. */
sealed interface Loadable<out T> {
    object Loading : Loadable<Nothing>

    data class Loaded<T>(val value: T) : Loadable<T>
}
