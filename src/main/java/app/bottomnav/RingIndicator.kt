/*
 * Draws a 60dp spinning ring made of a grey three-quarter arc and a red quarter arc that closes
 * the circle, with RotatingModifier turning it continuously.
 */
package app.bottomnav

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import de.fenmenia.R

@Composable
fun RingIndicator(modifier: Modifier = Modifier) {
    val arcColor = colorResource(id = R.color.fenmenia_grey_50)
    val progressColor = colorResource(id = R.color.fenmenia_red_100)
    // Converts 3dp to pixels with the current density, since Stroke widths in a draw scope are in
    // pixels.
    val strokeWidth = with(LocalDensity.current) { 3.dp.toPx() }

    // The caller's modifier comes first, then the size, then the rotation, so the rotation pivots
    // around the centre of the 60dp box.
    Canvas(modifier = modifier.size(60.dp).composed(factory = RotatingModifier)) {
        drawArc(
            color = arcColor,
            startAngle = 0f,
            sweepAngle = 270f,
            useCenter = false,
            style = Stroke(width = strokeWidth)
        )

        // Starts at 270° where the grey arc ends; angles run clockwise from three o'clock, so
        // 0–270 grey plus 270–360 red make one full ring.
        drawArc(
            color = progressColor,
            startAngle = 270f,
            sweepAngle = 90f,
            useCenter = false,
            style = Stroke(width = strokeWidth)
        )
    }
}
