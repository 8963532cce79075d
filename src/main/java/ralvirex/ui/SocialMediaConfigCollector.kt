/*
 * Turns the social media URLs in the feature config into a list of display items, one for each
 * service that yields one.
 */
package ralvirex.ui

import de.fenmenia.nga.ralvirex.data.RalviRexUrlsFeatureConfig
import de.fenmenia.nga.ralvirex.data.create
import imprint.SocialMediaItem as SocialMediaConfig

internal class SocialMediaConfigCollector(
    private val config: RalviRexUrlsFeatureConfig
) {
    operator fun invoke(): List<SocialMediaConfig> {
        val socialMedia = config.socialMedia.toList()
        return socialMedia
    }

    /**
     * Services whose create call returns null are dropped, and order follows the call order, so
     * twitter comes last despite its number 2.
     */
    private fun RalviRexUrlsFeatureConfig.SocialMediaUrls.toList(): List<SocialMediaConfig> =
        listOfNotNull(
            facebook.create(1),
            instagram.create(3),
            pinterest.create(4),
            youTube.create(5),
            whatsApp.create(6),
            twitter.create(2)
        )
}
