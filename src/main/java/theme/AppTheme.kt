package theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.ralnenix.ogkit.ui.compose.ColorPalette
import com.ralnenix.ogkit.ui.compose.ThemeColors

/** The app's Compose theme: Material with the design system's colour palette at hand. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    CompositionLocalProvider(ThemeColors.currentColorsKey provides ColorPalette) {
        MaterialTheme(colors = lightColors(), content = content)
    }
}
