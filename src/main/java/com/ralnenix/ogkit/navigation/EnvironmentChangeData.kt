/*
 * Plain data for an environment switch: target id, both display names, target URI, optional
 * referer.
 */
package com.ralnenix.ogkit.navigation

import android.net.Uri

data class EnvironmentChangeData(
    val targetEnvironmentId: String,
    val targetEnvironmentDisplayName: String,
    val currentEnvironmentDisplayName: String,
    val targetUri: Uri,
    val refererUri: Uri?,
)
