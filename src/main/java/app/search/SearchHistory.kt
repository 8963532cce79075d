/*
 * Draws the search history as a vertically scrolling column: a header row with an uppercased title
 * and a delete button, followed by a wrapping flow of chips, one per history string. Each chip
 * passes its own string to one of two callbacks, depending on whether the chip body or its arrow
 * icon was clicked. Apart from the scroll position, these composables keep no state; the list and
 * every callback come from the caller.
 */
package app.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.util.getStyledResourceId

import com.google.accompanist.flowlayout.FlowRow

import de.fenmenia.R

import java.util.Locale

/**
 * Shows a single entry of the search history. Clicking the entry and clicking its arrow icon
 * trigger separate callbacks.
 */
@Composable
fun HistoryChip(
    title: String,
    onClick: () -> Unit,
    onArrowClicked: () -> Unit,
) {
    // The first 4.dp padding comes before background and clickable, so it acts as an outer margin.
    // The start 16/end 8 padding comes after them, so it sits inside the coloured, clickable 48.dp
    // area.
    Row(
        modifier = Modifier
            .padding(4.dp)
            .background(color = MaterialTheme.colors.onSurface)
            .height(48.dp)
            .clickable(onClick = onClick)
            .padding(start = 16.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,

    ) {
        // weight(1f, fill = false) lets a long title shrink and ellipsize on one line instead of
        // pushing the icon out. A short title keeps its natural width.
        Text(
            title,
            modifier = Modifier
                .padding(end = 4.dp)
                .weight(1f, fill = false),
            color = MaterialTheme.colors.surface,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.body2,
        )
        // The icon has its own clickable, so a tap on it goes to onArrowClicked rather than the
        // row's onClick. Because padding comes before size, only the 24.dp box is clickable, not
        // the padding around it.
        Icon(
            painterResource(
                LocalContext.current.getStyledResourceId(
                    R.attr.ogkit_search_theme,
                    R.styleable.SearchTheme,
                    4,
                    R.drawable.search_enter_term
                )
            ),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 8.dp)
                .size(24.dp)
                .clickable { onArrowClicked() },
            tint = MaterialTheme.colors.surface,
        )
    }
}

/**
 * Header row with the title at the start and the delete button pushed to the end by SpaceBetween.
 */
@Composable
fun DeleteHistoryButton(onDeleteButtonClicked: () -> Unit) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Locale.ROOT makes the uppercasing independent of the device locale.
        Text(
            text = stringResource(R.string.search_history_title).uppercase(Locale.ROOT),
            modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
            color = MaterialTheme.colors.surface,
            style = MaterialTheme.typography.subtitle2
        )
        // The test tag gives UI tests a stable handle on this button.
        TextButton(
            onClick = onDeleteButtonClicked,
            modifier = Modifier.testTag("search_button_deleteHistory"),
            contentPadding = PaddingValues(8.dp),
        ) {
            Text(stringResource(R.string.search_history_delete))
        }
    }
}

@Composable
fun SearchHistoryContent(
    searchHistory: List<String>,
    onDeleteButtonClicked: () -> Unit,
    onChipClicked: (String) -> Unit,
    onUseHistoryItemAsSearchText: (String) -> Unit,
) {
    // The whole column scrolls. The padding follows verticalScroll, so it is applied inside the
    // scrolled content.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // title together with the button that deletes the history
        DeleteHistoryButton(onDeleteButtonClicked)
        // one chip per history entry in a flow layout; the chip and its arrow report the
        // entry through separate callbacks
        HistoryChipList(
            searchHistory = searchHistory,
            onChipClicked = onChipClicked,
            onArrowClicked = onUseHistoryItemAsSearchText,
        )
    }
}

@Composable
private fun HistoryChipList(
    searchHistory: List<String>,
    onChipClicked: (String) -> Unit,
    onArrowClicked: (String) -> Unit,
    modifier: Modifier = Modifier,

    ) {
    // FlowRow wraps chips onto further lines once a line's width is used up.
    FlowRow(
        modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
    ) {
        // Chips appear in list order. Duplicate strings produce duplicate chips that report the
        // same value.
        searchHistory.forEach {
            HistoryChip(
                title = it,
                onClick = { onChipClicked(it) },
                onArrowClicked = { onArrowClicked(it) }
            )
        }
    }
}
