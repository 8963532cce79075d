package app.dialog.compose

import androidx.compose.ui.graphics.Color

/**
 * Maps every system bar color used behind light content to [Color.Unspecified].
 */
object ColorResetLambda : (Color) -> Color {
    /**
     * The input color is ignored; the result is always Color.Unspecified.
     */
    override fun invoke(color: Color): Color = Color.Unspecified
}
