package com.ralnenix.ogkit.ui.compose

import android.os.Bundle
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/** The arguments of the fragment whose content is composed (empty when it has none). */
val bundleLocal: ProvidableCompositionLocal<Bundle> = staticCompositionLocalOf { Bundle.EMPTY }
