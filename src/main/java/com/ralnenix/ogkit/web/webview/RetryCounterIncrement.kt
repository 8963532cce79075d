/*
 * Callable retry action that bumps the shared counter state by one.
 */
package com.ralnenix.ogkit.web.webview

import androidx.compose.runtime.MutableState

class RetryCounterIncrement(val counter: MutableState<Int>) : () -> Unit {
    override fun invoke() { counter.value += 1 }
}
