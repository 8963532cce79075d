package ui

import androidx.compose.runtime.Composable
import theme.AppTheme

/** Wraps a screen's or dialog's content in the app's theme. */
@Composable
fun Content(content: @Composable () -> Unit) {
    AppTheme(content)
}
