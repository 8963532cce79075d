/*
 * Composables for showing one inbox message. MessageContent chooses web or native rendering from
 * the UI state. MessageWebContent wraps the web case in a popup layout and a constraint box.
 * ErrorContent shows a themed error screen whose button retries. The loading, error and link
 * callbacks pass straight through to whichever renderer is chosen.
 */
package app.inbox.info

import android.net.Uri
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.inbox.ui.InboxMessageUiState
import app.ui.util.getStyledResourceId
import com.ralnenix.ogkit.ui.compose.PopupLayout
import de.fenmenia.R
import inbox.nativeMessage.ui.NativeMessageView
import com.urbanairship.messagecenter.Message as WebMessage
import theme.InboxThemeStyleable

@Composable
internal fun MessageContent(uiState: InboxMessageUiState,onLoadingFinished: () -> Unit,onErrorFound: () -> Unit,onLinkFound: (Uri) -> Unit,
    contentInsets: PaddingValues,
) {
    // Only the WebView branch passes onErrorFound on, so native messages never report errors
    // through it.
    when (uiState) {
        is InboxMessageUiState.WebView -> {
            MessageWebContent(
                message = uiState.message,
                onLoadingFinished = onLoadingFinished,
                onErrorFound = onErrorFound,
                onLinkFound = onLinkFound,
                contentInsets = contentInsets
            )
        }
        is InboxMessageUiState.NativeMessage -> {
            NativeMessageView(
                message = uiState.nativeMessageModel,
                onLoadingFinished = onLoadingFinished,
                onLinkFound = onLinkFound,
                contentInsets = contentInsets
            )
        }
    }
}

@Composable
fun ErrorContent(onTryAgain: () -> Unit) {
    // Resolves the error image from the inbox theme attribute.
    val errorImage = LocalContext.current.getStyledResourceId(R.attr.ogkit_inbox_theme, InboxThemeStyleable.attrs, 1, R.drawable.inbox_illustration_error)

    // onTryAgain becomes the click handler of the info screen's button.
    InfoScreen(
        image = painterResource(id = errorImage),
        headline = stringResource(id = R.string.inbox_message_error_headline),
        text = stringResource(id = R.string.inbox_message_error_text),
        buttonText = stringResource(id = R.string.inbox_message_error_button),
        showActivateButton = true,
        onButtonClicked = onTryAgain,
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MessageWebContent(message: WebMessage,onLoadingFinished: () -> Unit,onErrorFound: () -> Unit,
    onLinkFound: (Uri) -> Unit,contentInsets: PaddingValues) {
    // Padding applies the insets once, and consumeWindowInsets marks them as used so inset-aware
    // children inside do not pad by them again.
    PopupLayout(
        modifier = Modifier.padding(contentInsets).consumeWindowInsets(contentInsets)
    ) {
        // Filling the available size hands the popup's constraints to MessageConstraintsContent,
        // which uses them to choose MATCH_PARENT or WRAP_CONTENT.
        BoxWithConstraints(
            modifier = Modifier.fillMaxSize(),
            content = { MessageConstraintsContent(onLoadingFinished, message, onErrorFound, onLinkFound) }
        )
    }
}
