/*
 * Holds one social media entry as a name, a URL and an integer icon.
 */
package imprint

data class SocialMediaItem(
    val name: String,
    val url: String,
    val icon: Int,
)
