/*
 * Parcelable navigation holding a base URI and file URL plus optional resizable, link, title,
 * mode, placement and sound values.
 */
package com.ralnenix.ogkit.navigation

import android.net.Uri
import kotlinx.parcelize.Parcelize

@Parcelize
data class ARNavigation(
    val baseUri: Uri,
    val fileUrl: String,
    val resizable: Boolean?,
    val link: Uri?,
    val title: String?,
    val mode: String?,
    val verticalPlacement: Boolean?,
    val sound: Uri?
) : Navigation.BaseNavigation()
