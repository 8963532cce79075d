package app.appbar

/**
 * What the app bar shows as its title: a text, or the shop's logo (the web page names it
 * [LOGO_NAME]).
 */
sealed class AppBarTitle {
    data class TextTitle(val text: String) : AppBarTitle()

    object LogoTitle : AppBarTitle()

    companion object {
        const val LOGO_NAME = "toolbar_logo"

        fun fromString(text: String): AppBarTitle = TextTitle(text)

        /** The title a page resolved: the logo for [LOGO_NAME], else the text (none for null). */
        fun from(title: String?): AppBarTitle = if (title == LOGO_NAME) LogoTitle else TextTitle(title.orEmpty())
    }
}
