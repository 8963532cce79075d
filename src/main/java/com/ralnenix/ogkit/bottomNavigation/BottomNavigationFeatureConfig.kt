/*
 * Serializable bottom-navigation settings. Every field has a default, so decoding an empty object
 * gives an enabled config with empty lists.
 */
package com.ralnenix.ogkit.bottomNavigation

import app.configuration.Identifiable
import kotlinx.serialization.Serializable

@Serializable
data class BottomNavigationFeatureConfig(
    val tabRouting: List<UrlGroup> = emptyList(),
    val hideSearchOnTabs: List<String> = emptyList(),
    val noBackstackInTabs: List<String> = emptyList(),
    override val isEnabled: Boolean = true,
    override val identifier: String = "bottomNavigation",
) : Identifiable
