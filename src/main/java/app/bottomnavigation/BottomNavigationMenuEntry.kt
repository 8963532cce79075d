/*
 * One bottom navigation item; the nullable fields default to null, for no selected icon,
 * description or badge.
 */
package app.bottomnavigation

import androidx.annotation.StringRes
import app.ui.util.DrawableSource

data class BottomNavigationMenuEntry(
    val id: Int,
    val icon: DrawableSource,
    val selectedIcon: DrawableSource? = null,
    @StringRes val titleResId: Int,
    @StringRes val contentDescriptionResId: Int? = null,
    val badgeCount: Int? = null,
    val testTag: String? = null
)
