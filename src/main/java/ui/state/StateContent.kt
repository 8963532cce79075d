package ui.state

import androidx.compose.runtime.Composable
import cache.CacheResult
import loading.LoadingState
import loading.result

/** Shows [content] for the result a load has reached so far. */
@Composable
fun <T> StateContent(state: LoadingState<T>, content: @Composable (CacheResult<T>) -> Unit) {
    content(state.result)
}
