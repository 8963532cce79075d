/*
 * Shows an entry's badge count as text; BadgedBoxContent calls it only when that count is
 * non-null.
 */
package app.bottomnav

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.bottomnavigation.BottomNavigationViewEntry

@Composable
fun BadgeContent(viewEntry: BottomNavigationViewEntry) {
    Text(
        viewEntry.badgeCount.toString()
    )
}
