package util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/*
 * The smallest app-wide scope and config-flow helpers that the launch area's Koin definitions
 * need. They stand in until issue 4's coroutine-scope helpers and config flows are built; delete
 * this file then.
 */

/** The config flow as a StateFlow in [scope], holding [initialValue] until the flow emits. */
fun <T> Flow<T>.createConfigFlow(scope: CoroutineScope, started: SharingStarted, initialValue: T): StateFlow<T> =
    stateIn(scope, started, initialValue)
