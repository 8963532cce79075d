package app.ui.theme

import de.fenmenia.R

/**
 * The attributes of the style a theme names under `ogkit_push_theme`: the prompt's animated
 * foreground (0), the checkout hero (1) and the static background (2).
 */
object PushThemeStyleable {
    val attrs: IntArray get() = R.styleable.PushTheme
}
