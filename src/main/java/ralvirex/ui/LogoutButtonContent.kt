/*
 * Renders the upper-cased logout label, coloured for text on a surface.
 */
package ralvirex.ui

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import de.fenmenia.R
import java.util.Locale

@Composable
fun LogoutButtonContent() {
    // The root locale keeps language-specific case rules out of the upper-casing.
    Text(
        stringResource(R.string.ralvirex_buttonLogout).uppercase(Locale.ROOT),
        color = MaterialTheme.colors.onSurface
    )
}
