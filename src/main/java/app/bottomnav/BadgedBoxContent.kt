/*
 * Fills the badge slot of a BadgedBox with a padded Badge holding the count, or with nothing at
 * all.
 */
package app.bottomnav

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Badge
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.bottomnavigation.BottomNavigationViewEntry

@Composable
fun BadgedBoxContent(viewEntry: BottomNavigationViewEntry) {
    // A null count emits nothing, so the icon gets no badge dot and no empty badge.
    if (viewEntry.badgeCount != null) {
        Badge(
            modifier = Modifier.padding(top = 6.dp),
            content = {
                BadgeContent(viewEntry)
            }
        )
    }
}
