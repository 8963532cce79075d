/*
 * Holds screen state in a StateFlow that callers change through transforms, and sends one-off
 * effects through a SharedFlow with no replay or buffer. Each emit suspends until current
 * collectors take the effect, and an effect emitted with no collector is not kept. All launched
 * work runs in viewModelScope, so it ends when the view model is cleared.
 */
package app.dialog.compose

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Base view model holding the screen [State] and emitting one-off [Effect]s.
 */
abstract class BaseViewModel<State, Event, Effect>(initialState: State) : ViewModel() {
    private val stateFlow = MutableStateFlow(initialState)

    private var job: Job? = null

    private val effectFlow = MutableSharedFlow<Effect>()

    val state = stateFlow.asStateFlow()

    fun updateState(transform: State.() -> State) {
        // update may run transform more than once when writes race, so transform should be free of
        // side effects.
        stateFlow.update(transform)
    }

    fun observe(block: suspend () -> Unit) {
        viewModelScope.launch { block() }
    }

    /** Replaces the state with the one derived from each value of [data]. */
    fun <T> updateStateFromData(data: Flow<T>, transform: (T) -> State) {
        observe {
            // Each value replaces the whole state, overwriting earlier updateState changes.
            data.collect { value -> updateState { transform(value) } }
        }
    }

    val effects = effectFlow.asSharedFlow()

    fun triggerEffect(effect: Effect) {
        // The emit suspends, hence it runs in its own coroutine.
        viewModelScope.launch { effectFlow.emit(effect) }
    }
}
