/*
 * Initializer that gives a new Compose state holding no saved bundle on each call.
 */
package com.ralnenix.ogkit.web.webview

import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object SavedStateInitializer : () -> MutableState<Bundle?> {
    override fun invoke(): MutableState<Bundle?> = mutableStateOf(null)
}
