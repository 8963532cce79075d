package app.appbar

/** The title a screen's top bar shows. */
sealed class AppBarTitle {
    data class TextTitle(val text: String) : AppBarTitle()

    companion object {
        /** A text title; null shows no text. */
        fun fromString(text: String?): AppBarTitle = TextTitle(text.orEmpty())
    }
}
