package ui.resilience

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import de.fenmenia.R
import app.logging.AppLogger
import catalog.CatalogHost
import cache.CacheResult
import cache.NetworkError
import cache.NetworkMonitor
import components.renderPlainButton
import com.ralnenix.ogkit.ui.compose.ImageContentLayout
import com.ralnenix.ogkit.ui.compose.ThemeColors
import com.ralnenix.ogkit.ui.compose.PopupLayout
import kotlinx.coroutines.delay
import org.koin.androidx.compose.get

@Composable
fun <T> CatalogHost.ErrorHandling(
    state: CacheResult<T>,
    onReloadClicked: () -> Unit,
    errorContent: @Composable (errorCode: String, errorType: ErrorType, () -> Unit) -> Unit =
        { errorCode, errorType, callback -> ErrorPage(errorCode, errorType, callback) },
    content: @Composable (T) -> Unit
) {

    // NetworkMonitor has to be registered in Koin, or resolving it here throws.
    val networkMonitor = get<NetworkMonitor>()

    // Safe casts: a state that is neither Success nor Error leaves both values null, and the Box
    // below stays empty.
    val successResult = (state as? CacheResult.Success<T>)?.value
    val errorResult = (state as? CacheResult.Error)?.value

    // Reload automatically once the connection comes back
    if (errorResult is NetworkError.NetworkFailure.NoInternetConnectionError) {
        // Keyed on Unit, so this starts once when a no-connection error appears and does not
        // restart while that error persists. It is cancelled, along with any pending wait or
        // delay, as soon as errorResult is no longer a NoInternetConnectionFailure.
        LaunchedEffect(Unit) {
            networkMonitor.awaitConnection()
            AppLogger.info("Network Reconnected")
            // The reload fires 500 ms after awaitConnection returns. If the state changes during
            // that time, the effect is cancelled and no reload happens.
            delay(500)
            AppLogger.info("Network Reconnected + Delay")
            onReloadClicked()
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        if (successResult != null) {
            content(successResult)
        }
        // Keyed on errorResult, so a new error value cancels the running wait and starts a fresh
        // check.
        LaunchedEffect(errorResult) {
            if (errorResult is NetworkError.NetworkFailure.NoInternetConnectionError) {
                networkMonitor.awaitConnection()
                AppLogger.info("Network Reconnected")
                delay(500)
                AppLogger.info("Network Reconnected + Delay")
                onReloadClicked()
            }
        }
        if (errorResult != null) {
            // describe() supplies the code printed at the bottom of the page. fromError picks the
            // texts and illustration, and onReloadClicked becomes the retry button's action.
            errorContent(
                errorResult.describe(),
                ErrorType.fromError(errorResult),
                onReloadClicked
            )
        }
    }
}

/**
 * A composable function that handles errors and manages the display of content based on the given [CacheResult].
 *
 * @param state The result of a cached resource.
 * @param onReloadClicked Callback for handling reload actions.
 * @param errorContent Callback that defines how to display error information.
 * @param content Callback that displays the content.
 */

@Composable
fun <T> CatalogHost.LayeredErrorHandling(
    state: CacheResult<T>,
    onReloadClicked: () -> Unit,
    errorContent: @Composable (errorCode: String, errorType: ErrorType, () -> Unit) -> Unit =
        { errorCode, errorType, callback -> ErrorPage(errorCode, errorType, callback) },
    content: @Composable (T) -> Unit
) {

    val networkMonitor = get<NetworkMonitor>()

    val successResult = (state as? CacheResult.Success<T>)?.value
    val errorResult = (state as? CacheResult.Error)?.value

    // Reload automatically once the connection comes back
    if (errorResult is NetworkError.NetworkFailure.NoInternetConnectionError) {
        LaunchedEffect(Unit) {
            networkMonitor.awaitConnection()
            AppLogger.info("Network Reconnected")
            delay(500)
            AppLogger.info("Network Reconnected + Delay")
            onReloadClicked()
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Content is composed for every state, with the error page layered on top of it. For any
        // state other than Success, the value passed in is null.
        content(successResult as T)
        if (errorResult != null) {
            errorContent(
                errorResult.describe(),
                ErrorType.fromError(errorResult),
                onReloadClicked
            )
        }
    }
}

/**
 * The default error content used when handling errors in [ErrorHandling].
 * It defines the visual elements, such as illustrations and error messages, that appear when an error occurs.
 *
 * @param errorCode The error code or message to display.
 * @param errorType The type of error that occurred, used to determine display content.
 * @param onReloadClicked Callback triggered when the user clicks the reload button.
 */
@Composable
fun CatalogHost.ErrorPage(errorCode: String, errorType: ErrorType, onReloadClicked: () -> Unit) {

    PopupLayout(
        modifier = Modifier.fillMaxSize().padding(16.dp),
    ) {
        Box {
            ImageContentLayout(
                maxWidth = Dp.Infinity,
                content = {
                    ErrorIllustration(errorType)
                    ErrorMessage(errorType, onReloadClicked)
                }
            )
            val colors = ThemeColors.currentColors

            // Drawn in the same Box after the image layout, so the code sits at the bottom centre
            // over it.
            Text(
                text = errorCode,
                modifier = Modifier.align(Alignment.BottomCenter),
                color = colors.secondaryColor,
                style = MaterialTheme.typography.body2
            )
        }
    }
}

/**
 * Default layout for displaying an error message, including a title, description, and reload button.
 * It adjusts the message based on the error type.
 */

@Composable
fun CatalogHost.ErrorMessage(errorType: ErrorType, onReloadClicked: () -> Unit) {

    // A when used as an expression must be exhaustive, so adding an ErrorType value breaks
    // compilation here until it gets a title.
    val errorTitleText = when (errorType) {
        ErrorType.NO_INTERNET_CONNECTION -> stringResource(R.string.error_titleNoInternet)
        ErrorType.GENERIC -> stringResource(R.string.error_titleGeneric)
    }

    val errorText = when (errorType) {
        ErrorType.NO_INTERNET_CONNECTION -> stringResource(R.string.error_textNoInternet)
        ErrorType.GENERIC -> stringResource(R.string.error_textGeneric)
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = errorTitleText,
            modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
            style = MaterialTheme.typography.h5,
            textAlign = TextAlign.Center
        )
        Text(
            text = errorText,
            modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
            style = MaterialTheme.typography.body1,
            textAlign = TextAlign.Center
        )

        // The retry button calls the same reload callback as the automatic reconnect.
        renderPlainButton(
            text = stringResource(R.string.error_buttonRetry),
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            onClick = onReloadClicked
        )
    }
}

/**
 * Default layout for an error illustration. Shows an appropriate drawable resource
 * based on the error type.
 */

@Composable
fun CatalogHost.ErrorIllustration(errorType: ErrorType) {
    val painter = when (errorType) {
        ErrorType.NO_INTERNET_CONNECTION -> painterResource(R.drawable.illustration_bad_connection)
        ErrorType.GENERIC -> painterResource(R.drawable.illustration_error)
    }

    Image(painter = painter, contentDescription = errorType.toString())
}
