package app.appbar

import androidx.annotation.DrawableRes
import de.fenmenia.R

/** The title a screen's top bar shows. */
sealed class AppBarTitle {
    data class TextTitle(val text: String) : AppBarTitle()

    /** A title drawn as the app's drawable [id] (the shop's logo). */
    data class ImageTitle(@DrawableRes val id: Int) : AppBarTitle()

    companion object {
        /** A text title; null shows no text. */
        fun fromString(text: String?): AppBarTitle = TextTitle(text.orEmpty())

        /** The drawable named [name] where the app has one, else [name] as text. */
        fun from(name: String?): AppBarTitle =
            name?.let { runCatching { R.drawable::class.java.getField(it).getInt(null) }.getOrNull() }
                ?.let { ImageTitle(it) } ?: fromString(name)
    }
}
