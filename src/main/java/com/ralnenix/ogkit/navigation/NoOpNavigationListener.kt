/*
 * Listener that ignores every navigation, for callers needing no reaction.
 */
package com.ralnenix.ogkit.navigation

import android.net.Uri

class NoOpNavigationListener : NavigationListener {
    override fun onNavigate(uri: Uri) = Unit
}
