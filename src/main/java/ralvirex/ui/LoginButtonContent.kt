/*
 * Renders the login button label as upper-cased text from a string resource.
 */
package ralvirex.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import de.fenmenia.R
import java.util.Locale

@Composable
fun LoginButtonContent() {
    // Locale.ROOT keeps the upper-casing independent of the device language.
    Text(
        stringResource(R.string.ralvirex_buttonLogin).uppercase(Locale.ROOT)
    )
}
