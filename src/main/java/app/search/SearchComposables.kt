/*
 * Shows a scrolling list of search suggestions, each drawn as a row with a search icon, the styled
 * suggestion text and a trailing icon button. showSuggestions turns each suggestion's plain text
 * into two zero-argument lambdas, so SearchBar reports clicks without ever seeing the string.
 * Tapping the row fires onItemClick, while tapping the trailing button fires onIconClick.
 */
package app.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.ui.util.getResourceIdFromAttr
import de.fenmenia.R

@Composable
fun showSuggestions(
    suggestions: List<AnnotatedString>,
    onItemClick: (String) -> Unit,
    onIconClick: (String) -> Unit
) {
    // The 48dp bottom padding equals one row's height, so the last row can scroll clear of the
    // list's lower edge.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(top = 8.dp, bottom = 48.dp)
    ) {
        // suggestion.text drops the AnnotatedString styling, so both callbacks receive the plain
        // string.
        items(suggestions) { suggestion ->
            SearchBar(
                suggestion,
                { onItemClick(suggestion.text) },
                { onIconClick(suggestion.text) }
            )
        }
    }
}

@Composable
fun SearchBar(
    suggestion: AnnotatedString,
    onItemClick: () -> Unit,
    onIconClick: () -> Unit
) {
    // clickable comes before padding, so the touch area covers the full 48dp-high row, horizontal
    // padding included.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable(onClick = onItemClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The null content description leaves this icon out of accessibility output.
        Icon(
            painterResource(
                LocalContext.current.getResourceIdFromAttr(
                    R.attr.ogkit_ui_search,
                    R.drawable.ic_search
                )
            ),
            null,
            Modifier.padding(vertical = 12.dp),
            MaterialTheme.colors.onSurface
        )
        // weight(1f) gives the text all leftover width, which keeps the button at the row's end.
        Text(
            text = suggestion,
            modifier = Modifier
                .weight(1.0f)
                .padding(start = 16.dp, top = 14.dp, bottom = 14.dp),
            color = MaterialTheme.colors.onSurface,
            style = MaterialTheme.typography.body2
        )
        // The button handles its own click, so tapping it fires onIconClick rather than the row's
        // onItemClick.
        IconButton(
            onClick = onIconClick,
            modifier = Modifier.padding(start = 10.dp),
            content = SearchEnterTermIconComposables.searchEnterTermIconContent
        )
    }
}
