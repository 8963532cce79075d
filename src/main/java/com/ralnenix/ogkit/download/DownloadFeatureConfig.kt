/*
 * Serializable settings for the download feature: by default it matches URLs ending in .csv or
 * .pdf, or containing /pdf/, and is enabled.
 */
package com.ralnenix.ogkit.download

import com.ralnenix.ogkit.base.environment.UrlMatcher
import app.configuration.Identifiable
import kotlinx.serialization.Serializable

@Serializable
data class DownloadFeatureConfig(
    val matchers: List<UrlMatcher> = listOf(
        UrlMatcher("regex:.*\\.csv"),
        UrlMatcher("regex:.*\\.pdf"),
        UrlMatcher("regex:.*\\/pdf\\/"),
    ),
    override val isEnabled: kotlin.Boolean = true,
    override val identifier: kotlin.String = "download"
) : Identifiable
