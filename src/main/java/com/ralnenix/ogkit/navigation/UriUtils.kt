/*
 * Helpers forcing an https scheme on a Uri or string, and blanking a Uri's scheme.
 */
package com.ralnenix.ogkit.navigation

import android.net.Uri
import androidx.core.net.toUri

fun Uri.ensureHttps() =
    if (normalizeScheme().scheme == "https")
        this
    else
        buildUpon().scheme("https").build()

fun String.parseHttps() = toUri().ensureHttps()

fun Uri.stripScheme() = buildUpon().scheme("").build()
