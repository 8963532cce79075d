/*
 * Draws the bottom navigation bar. BottomNavBar lays out one NavItem per entry in a centred row,
 * and each click passes the entry's id to onItemSelected. Each NavItem shows a resolved icon
 * inside a BadgedBox whose badge comes from BadgedBoxContent, a one-line caption from the entry's
 * title resource, and an optional accessibility description. Selection is not held here: it is
 * read from each entry's selected flag, so the caller must supply updated entries for the
 * highlight to move.
 */
package app.bottomnav

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.BadgedBox
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.bottomnavigation.BottomNavigationViewEntry
import com.ralnenix.ogkit.ui.compose.currentLayoutDefinition
import de.fenmenia.R

/**
 * Declared on RowScope because BottomNavigationItem needs the row's scope to share the width with
 * its sibling items.
 */
@Composable
fun RowScope.NavItem(
    viewEntry: BottomNavigationViewEntry,
    onItemSelected: (tabId: Int) -> Unit
) {
    // Resolved during composition; with no resource id the item gets no added description and
    // keeps its default semantics.
    val description = viewEntry.contentDescriptionResId?.let { stringResource(it) }
    // Tab ids come from the entry, so a click reports viewEntry.id, not the item's position.
    BottomNavigationItem(
        selected = viewEntry.selected,
        onClick = { onItemSelected(viewEntry.id) },
        icon = {
            BadgedBox(
                badge = { BadgedBoxContent(viewEntry) },
                content = {
                    viewEntry.icon.resolve(LocalContext.current).takeIf { it > 0 }?.let {
                        // Drawn only when the resolved icon id is positive, so a resolved 0 or a
                        // negative value leaves the icon slot empty. The icon has no description
                        // of its own because the item's semantics carry it.
                        Icon(
                            painter = painterResource(it),
                            contentDescription = null
                        )
                    }
                }
            )
        },
        modifier = Modifier.semantics {
            // Sets contentDescription only when a string exists, so entries without one keep the
            // semantics their children supply, such as the label text.
            description?.let {
                contentDescription = it
            }
        },
        label = viewEntry.titleResId.let { labelResId ->
            {
                // The caption is forced to one centred 8sp line that ellipsizes, so long titles
                // never wrap inside the fixed 56dp bar.
                Text(
                    text = stringResource(labelResId),
                    modifier = Modifier.padding(top = 4.dp).fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.caption.copy(
                        fontSize = 8.sp,
                        letterSpacing = 0.sp,
                        lineHeight = 16.sp
                    )
                )
            }
        },
        selectedContentColor = MaterialTheme.colors.onSurface,
        unselectedContentColor = colorResource(id = R.color.fenmenia_grey_100)
    )
}

/**
 * Entries render in list order; an empty list yields an empty elevated surface.
 */
@Composable
internal fun BottomNavBar(
    bottomNavViewEntries: List<BottomNavigationViewEntry>,
    onItemSelected: (id: Int) -> Unit
) {
    Surface(
        modifier = Modifier.semantics {
            // Exposes test tags as resource ids to UI tests that drive this subtree.
            testTagsAsResourceId = true
        },
        color = MaterialTheme.colors.surface,
        elevation = 16.dp
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Row width comes from the current layout definition's content width rather than the
            // screen, and the Box centres it. SpaceBetween spreads the items across that width,
            // and selectableGroup marks them as one selection group for accessibility.
            Row(
                modifier = Modifier.width(currentLayoutDefinition().optimalContentMeasurements.contentWidth)
                    .wrapContentHeight()
                    .height(56.dp)
                    .selectableGroup(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                bottomNavViewEntries.forEach { viewEntry ->
                    NavItem(viewEntry, onItemSelected)
                }
            }
        }
    }
}
