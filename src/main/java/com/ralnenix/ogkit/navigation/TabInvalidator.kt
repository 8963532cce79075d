package com.ralnenix.ogkit.navigation

import app.dump.OneTimeValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class TabInvalidator(val scope: CoroutineScope) {
    val invalidations = MutableSharedFlow<OneTimeValue<Int>>(replay = 5)

    /**
     * Emitting inside scope lets non-suspending callers post; the last five tab ids are replayed.
     */
    fun invalidateTab(tab: Int) {
        scope.launch {
            invalidations.emit(OneTimeValue(tab))
        }
    }

    /** Counts the requests to invalidate every tab; its first value is the start, not a request. */
    private val allTabsInvalidations = MutableStateFlow(0)

    fun invalidateAllTabs() {
        allTabsInvalidations.value++
    }

    fun observeInvalidateAllTabs(): Flow<Int> = allTabsInvalidations
}
