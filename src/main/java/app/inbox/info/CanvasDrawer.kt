/*
 * Draws a circle in one color, centered and sized by DrawScope defaults.
 */
package app.inbox.info

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class CanvasDrawer(private val color: Color) : DrawScope.() -> Unit {
    override fun invoke(p1: DrawScope) = p1.drawCircle(color)
}
