package com.ralnenix.ogkit.update

import app.configuration.Identifiable
import app.dump.AppDumpInfo
import kotlinx.serialization.Serializable

/**
 * Feature configuration of the app update feature.
 * @property isAllowedToStart whether the app update feature may be started.
 * @property enableInAppUpdate activates the in-app update.
 * @property externalTargetUrl external Url of the app.
 * The default points to the store page of this package name.
 * @property actionText optional action text.
 * @property bodyText optional body text.
 * @property headlineText optional headline text.
 * @property isEnabled enables or disables the check for updates.
 * @property identifier key under which this configuration is stored.
 */
@Serializable
data class AppUpdateFeatureConfiguration(
    val isAllowedToStart: Boolean = true,
    val enableInAppUpdate: Boolean = true,
    val externalTargetUrl: String = "https://play.google.com/store/apps/" +
            "details?id=" + AppDumpInfo.packageName,
    val actionText: String? = null,
    val bodyText: String? = null,
    val headlineText: String? = null,
    override val isEnabled: Boolean = true,
    override val identifier: String = "appUpdate"
) : Identifiable
