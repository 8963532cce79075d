/*
 * State of one item as shown: a menu entry, whether it is selected, and the icon already chosen.
 */
package app.bottomnavigation

import androidx.annotation.StringRes
import app.ui.util.DrawableSource

data class BottomNavigationViewEntry(
    val id: Int,
    val selected: Boolean,
    val icon: DrawableSource,
    @StringRes val titleResId: Int,
    @StringRes val contentDescriptionResId: Int?,
    val badgeCount: Int?,
    val testTag: String?
)
