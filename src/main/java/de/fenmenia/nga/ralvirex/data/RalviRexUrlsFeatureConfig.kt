/*
 * Holds link settings as a serializable config: relative paths for account and contact pages,
 * empty defaults for the legal and service pages, and full social-media URLs, exposed through
 * Identifiable under a fixed identifier with an enabled flag.
 */
package de.fenmenia.nga.ralvirex.data

import app.configuration.Identifiable
import kotlinx.serialization.Serializable

/**
 * Defaults fill any field absent from decoded input; login and myAccount share one default path.
 */
@Serializable
data class RalviRexUrlsFeatureConfig(
    val login: String = "account/overview/",
    val logout: String = "logout.htm",
    val myAccount: String = "account/overview/",
    val orderHistory: String = "",
    val appFeedback: String = "",
    val ourServices: String = "",
    val consulting: String = "",
    val mailUs: String = "contact.htm",
    val corporate: String = "",
    val agb: String = "",
    val privacy: String = "",
    val imprint: String = "",
    val socialMedia: SocialMediaUrls = SocialMediaUrls(),
    override val isEnabled: Boolean = true,

    override val identifier: String = "ralviRexUrls",
) : Identifiable {
    /**
     * Decoded as a nested object under socialMedia; its defaults are absolute https URLs or empty
     * strings.
     */
    @Serializable
    data class SocialMediaUrls(
        val facebook: String = "",
        val instagram: String = "https://www.instagram.com/exampleshop/",
        val pinterest: String = "https://www.pinterest.com/exampleshop",
        val twitter: String = "",
        val vk: String = "",
        val whatsApp: String = "",
        val youTube: String = "https://www.youtube.com/user/exampleshop",
    )
}
