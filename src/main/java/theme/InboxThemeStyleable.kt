package theme

import de.fenmenia.R

/**
 * The inbox theme's attributes, by index: 0 date text colour, 1 error illustration, 2 empty-inbox
 * illustration, 3 unread colour, 4 secondary text colour.
 */
object InboxThemeStyleable {
    val attrs: IntArray get() = R.styleable.InboxTheme
}
