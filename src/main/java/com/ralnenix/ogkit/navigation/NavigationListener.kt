/*
 * Single-method callback that receives a navigated Uri.
 */
package com.ralnenix.ogkit.navigation

import android.net.Uri

interface NavigationListener {
    fun onNavigate(uri: Uri)
}
