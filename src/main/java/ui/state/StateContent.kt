package ui.state

import androidx.compose.runtime.Composable
import cache.CacheResult
import loading.LoadingState
import loading.result
import uistate.UiState
import uistate.dataOrNull

/** Shows [content] for the result a load has reached so far. */
@Composable
fun <T> StateContent(state: LoadingState<T>, content: @Composable (CacheResult<T>) -> Unit) {
    content(state.result)
}

/** Shows [content] for the result a screen has loaded; nothing while it loads. */
@Composable
fun <T> StateContent(state: UiState<CacheResult<T>>, content: @Composable (CacheResult<T>) -> Unit) {
    state.toCacheResult()?.let { content(it) }
}

/** The result a screen has loaded, null while it loads. */
fun <T> UiState<CacheResult<T>>.toCacheResult(): CacheResult<T>? = dataOrNull()
