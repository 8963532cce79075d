/*
 * Holds shared composable lambdas: a fixed placeholder text and a RowScope button label.
 */
package app.evnono

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import de.fenmenia.R

internal val contentPlaceholder: @Composable () -> Unit = {
    Text("Content...")
}

/**
 * uppercase() applies invariant-locale rules, not the device locale.
 */
internal val evnoNoButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.ftue_evnoNo_button_android).uppercase(),
        textAlign = TextAlign.Center
    )
}
