package ralvirex.ui

import androidx.compose.runtime.Composable

/**
 * Emits no UI, so the menu slot shows nothing.
 */
@Composable
fun EmptyMenuContent() {
    // Intentionally empty: renders no menu content
}
