/*
 * Supplies a RowScope composable lambda that renders no menu content.
 */
package ralvirex.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object MenuComposables {

    val emptyContent: @Composable RowScope.() -> Unit = {
        EmptyMenuContent()
    }
}
