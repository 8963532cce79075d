/*
 * Turns a URL string into a SocialMediaItem for the given social-media constant.
 */
package de.fenmenia.nga.ralvirex.data

import imprint.SocialMediaItem

fun String.create(@SocialMediaConstants socialMedia: Int) : SocialMediaItem? {
    val name = socialMedia.label()
    val icon = socialMedia.icon()

    // Blank or whitespace-only receivers return null.
    return if(isBlank()) null else SocialMediaItem(icon = icon, name = name, url = this)
}
