/*
 * Renders the inbox as Compose UI, choosing between an empty-state screen and a message list
 * according to which InboxState variant it receives. The empty state can also show the system
 * push-permission prompt, and its text, button and footnotes depend on the push flag. The list
 * shows one row per message, keyed by id. Each row has an unread dot or an equally wide gap, the
 * title, a date picked by how recent the message is, and a two-line description. Colours and the
 * illustration are read from the inbox theme attribute by styleable index.
 */
package app.inbox.info

import android.text.format.DateFormat

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date

import app.ui.util.getColorFromAttr
import app.ui.util.getStyledResourceId
import app.inbox.data.InboxMessage
import app.inbox.ui.InboxState
import app.push.optin.AskForPushSystemPermission
import com.ralnenix.ogkit.ui.compose.PopupLayout
import androidx.compose.foundation.layout.Spacer as EmptySpace
import de.fenmenia.R
import theme.InboxThemeStyleable

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MessageList(
    messages: List<InboxMessage>,
    onMessageClicked: (InboxMessage) -> Unit,
    contentInsets: PaddingValues,
) {
    // The insets are applied as padding and then consumed, so nested content that reads window
    // insets does not add the same space a second time.
    PopupLayout(
        modifier = Modifier
            .padding(contentInsets)
            .consumeWindowInsets(contentInsets),
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // The key lambda uses message ids, so ids must be unique within the list: LazyColumn
            // rejects duplicate keys at runtime.
            items(
                items = messages,
                key = { it.id }
            ) { message ->
                MessageItem(
                    item = message,
                    onClick = {
                        onMessageClicked(message)
                    },
                )
            }
        }
    }
}

@Composable
internal fun InboxScreen(
    screenState: InboxState,
    onMessageClicked: (InboxMessage) -> Unit,
    onEnableNotificationsClicked: () -> Unit,
    onDataPrivacyClicked: () -> Unit,
    onSystemPermissionDialogDismissed: () -> Unit,
    contentInsets: PaddingValues = PaddingValues(0.dp),
) {
    // Each of the two shown variants maps to one screen; clicks and dismissals are only passed up
    // through the callbacks.
    when (screenState) {
        is InboxState.EmptyInbox -> {
            // The permission prompt is composed alongside the empty state, not instead of it, and
            // only while the state's flag is set; its completion is reported through
            // onSystemPermissionDialogDismissed.
            if (screenState.showSystemPermissionDialog) {
                AskForPushSystemPermission(
                    onFinished = {
                        onSystemPermissionDialogDismissed()
                    }
                )
            }
            EmptyState(
                pushEnabled = screenState.evnoNo,
                onEnableNotificationsClicked = onEnableNotificationsClicked,
                onDataPrivacyClicked = onDataPrivacyClicked,
                contentInsets = contentInsets,
            )
        }
        is InboxState.InboxWithMessages -> MessageList(
            messages = screenState.messages,
            onMessageClicked = onMessageClicked,
            contentInsets = contentInsets,
        )
    }
}

/**
 * Has two forms keyed on pushEnabled. When true it shows the standard text with no button and no
 * footnotes. When false it shows the alternate text, the activate button, a footnote and a
 * clickable privacy line.
 */
@Composable
fun EmptyState(
    pushEnabled: Boolean,
    onEnableNotificationsClicked: () -> Unit,
    onDataPrivacyClicked: () -> Unit,
    contentInsets: PaddingValues,
) {
    // The illustration id comes from getStyledResourceId, called with the inbox theme attribute,
    // styleable index 2 and the empty-inbox drawable.
    InfoScreen(
        image = painterResource(
            LocalContext.current.getStyledResourceId(
                R.attr.ogkit_inbox_theme,
                InboxThemeStyleable.attrs,
                2,
                R.drawable.inbox_illustration_empty_inbox
            )
        ),
        headline = stringResource(R.string.inbox_overview_noMessages_headline),
        text = stringResource(
            when {
                // Picks the text resource id before stringResource resolves it, so only one string
                // lookup happens per composition.
                pushEnabled -> R.string.inbox_overview_noMessages_text
                else -> R.string.inbox_overview_noMessages_pushNotActive_text_android

            }
        ),
        buttonText = stringResource(R.string.inbox_overview_noMessages_pushNotActive_button_android),
        showActivateButton = pushEnabled.not(),
        onButtonClicked = onEnableNotificationsClicked,
        content = {
            if (!pushEnabled) {
                // The colour from theme index 4 is shared by both footnote texts; MessageItem uses
                // the same index for descriptions.
                val textColor = Color(
                    LocalContext.current.getColorFromAttr(
                        R.attr.ogkit_inbox_theme,
                        InboxThemeStyleable.attrs,
                        4
                    )
                )
                Text(
                    text = stringResource(R.string.inbox_overview_noMessages_pushNotActive_footnote),
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .padding(horizontal = 16.dp)
                        .align(Alignment.CenterHorizontally),
                    color = textColor,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.caption,
                )
                // This line is made clickable to call onDataPrivacyClicked, and the underline
                // merged into the caption style is its only visual cue.
                val privacyPolicyYetToBeLinked =
                    stringResource(R.string.inbox_overview_noMessages_pushNotActive_privacyPolicy)
                Text(
                    text = privacyPolicyYetToBeLinked,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .clickable { onDataPrivacyClicked() }
                        .align(Alignment.CenterHorizontally),
                    color = textColor,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.caption.merge(
                        TextStyle(textDecoration = TextDecoration.Underline)
                    ),
                )
            }
        },
        padding = contentInsets,
    )
}

/**
 * In the row width, an unread dot takes 7 + 10 + 7 = 24 dp, which matches the 24 dp spacer for
 * read messages. The description's 24 dp start padding uses the same value, so titles and
 * descriptions line up whether a message is read or not.
 */
@Composable
fun MessageItem(
    item: InboxMessage,
    onClick: () -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(top = 10.dp, bottom = 12.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 14.dp, end = 16.dp)
        ) {
            if (!item.isRead) {
                // Unread indicator dot
                val color = MaterialTheme.colors.error
                // The dot is aligned by baseline and the title and date by FirstBaseline, so all
                // three share one vertical reference in the row.
                Canvas(
                    modifier = Modifier
                        .alignByBaseline()
                        .padding(horizontal = 7.dp)
                        .size(10.dp)
                ) {
                    drawCircle(color)
                }
            } else {
                EmptySpace(Modifier.width(24.dp))
            }
            // weight(1f) gives the title all the width the date does not need, so a long title is
            // cut to one ellipsized line and the date stays whole.
            Text(
                text = item.title,
                style = MaterialTheme.typography.body1,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp)
                    .alignBy(FirstBaseline),
            )
            val date = getFormattedText(item.timeStamp)
            Text(
                text = date,
                style = MaterialTheme.typography.caption,
                color = Color(
                    LocalContext.current.getColorFromAttr(
                        R.attr.ogkit_inbox_theme,
                        InboxThemeStyleable.attrs,
                        0
                    )
                ),
                modifier = Modifier
                    .alignBy(FirstBaseline)
            )
        }
        // The description is limited to two lines and uses theme index 4 for its colour, while the
        // date uses index 0.
        Text(
            text = item.description,
            style = MaterialTheme.typography.body2,
            color = Color(
                LocalContext.current.getColorFromAttr(
                    R.attr.ogkit_inbox_theme,
                    InboxThemeStyleable.attrs,
                    4
                )
            ),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .padding(start = 24.dp, top = 6.dp, end = 16.dp)
        )
    }
}

/**
 * Returns one of three formats. A message from today's calendar date shows the device's time
 * format. A message after exactly seven days before now shows the full weekday name. Anything
 * older shows the device's short date format. Example: with now at 10:00, a message seven days
 * back at 11:00 is still after the cutoff, so it shows a weekday name; the same message at 09:00
 * falls back to the date.
 */
@Composable
private fun getFormattedText(localDateTime: LocalDateTime): String {
    val context = LocalContext.current
    return when {
        // Only the calendar dates are compared, so a message from 00:05 today counts as today, and
        // a message from 23:59 yesterday does not.
        localDateTime.toLocalDate().isEqual(LocalDateTime.now().toLocalDate()) -> {
            val dateFormat = DateFormat.getTimeFormat(context)
            // Android's DateFormat takes a java.util.Date, so the zone-less LocalDateTime is first
            // read in the system default zone and turned into an Instant.
            dateFormat.format(
                Date.from(
                    localDateTime.atZone(ZoneId.systemDefault()).toInstant()
                )
            )
        }
        localDateTime.isAfter(LocalDateTime.now().minusDays(7)) -> {
            // The pattern uses the default locale for the weekday name and needs no zone, because
            // it formats the LocalDateTime directly.
            DateTimeFormatter.ofPattern("EEEE").format(localDateTime)
        }
        else -> {
            val dateFormat = DateFormat.getDateFormat(context)
            dateFormat.format(
                Date.from(
                    localDateTime.atZone(ZoneId.systemDefault()).toInstant()
                )
            )
        }
    }
}
