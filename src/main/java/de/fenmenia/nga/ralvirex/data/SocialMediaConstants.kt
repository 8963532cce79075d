/*
 * Numbers 1 to 6 stand for the social media services. label() turns each number into its display
 * name and throws for any other number, while icon() gives the same drawable for all of them.
 */
package de.fenmenia.nga.ralvirex.data

import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import de.fenmenia.R

/** The social media services the account screen's list knows, by number. */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    SocialMediaConstants.FACEBOOK,
    SocialMediaConstants.TWITTER,
    SocialMediaConstants.INSTAGRAM,
    SocialMediaConstants.PINTEREST,
    SocialMediaConstants.YOUTUBE,
    SocialMediaConstants.WHATSAPP,
)
/**
 * With SOURCE retention the annotation is seen only by lint checks and leaves nothing at runtime.
 */
annotation class SocialMediaConstants {
    companion object {
        const val FACEBOOK = 1
        const val TWITTER = 2
        const val INSTAGRAM = 3
        const val PINTEREST = 4
        const val YOUTUBE = 5
        const val WHATSAPP = 6
    }
}

/** The service's name as the list shows it. */
fun @receiver:SocialMediaConstants Int.label(): String = when (this) {
    // For example, 3 gives "Instagram", while 0 or 7 falls to the else branch and throws
    // IllegalArgumentException.
    SocialMediaConstants.FACEBOOK -> "Facebook"
    SocialMediaConstants.TWITTER -> "Twitter"
    SocialMediaConstants.INSTAGRAM -> "Instagram"
    SocialMediaConstants.PINTEREST -> "Pinterest"
    SocialMediaConstants.YOUTUBE -> "YouTube"
    SocialMediaConstants.WHATSAPP -> "WhatsApp"
    else -> throw IllegalArgumentException("unknown social media $this")
}

/** The service's icon. */
@DrawableRes
fun @receiver:SocialMediaConstants Int.icon(): Int = R.drawable.ic_social_media
