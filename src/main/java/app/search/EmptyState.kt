/*
 * Shows the placeholder for a search with no content: an icon, a title and a description stacked
 * in a column and centred horizontally.
 */
package app.search

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import de.fenmenia.R
import app.ui.util.getStyledResourceId

/**
 * Takes no parameters, so its text and images come only from resources and the current theme.
 */
@Composable
fun EmptyState() {
    // The column fills the space and scrolls vertically, so the 48 dp top gap, the 40 dp icon and
    // both text blocks stay reachable on a short screen.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Search icon taken from the search theme, falling back to the bundled drawable
        Icon(
            painter = painterResource(
                id = LocalContext.current.getStyledResourceId(
                    R.attr.ogkit_search_theme,
                    R.styleable.SearchTheme,
                    8,
                    R.drawable.ic_search,
                ),
            ),
            contentDescription = null,
            modifier = Modifier.padding(top = 48.dp).size(40.dp),
        )
        // Both texts have a fixed 300 dp width with centred text, so long strings wrap inside that
        // width instead of spanning the screen.
        Text(
            text = stringResource(id = R.string.search_empty_title),
            modifier = Modifier.padding(top = 24.dp).width(300.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h6,
        )
        // The description sits 8 dp below the title, closer than the 24 dp gap above the title,
        // and uses the smaller body style.
        Text(
            text = stringResource(id = R.string.search_empty_description),
            modifier = Modifier.padding(top = 8.dp).width(300.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body2,
        )
    }
}
