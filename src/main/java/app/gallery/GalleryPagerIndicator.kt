/*
 * Draws a row of page dots for a pager. PagerIndicator copies the page count, current page and
 * scroll offset from the PagerState into a PagerIndicatorItem for the host. drawPagerIndicator
 * converts its sizes to pixels with resolveDimension, then paints one outlined dot per page and a
 * single filled dot on a Canvas.
 */
package app.gallery

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import catalog.CatalogHost
import com.ralnenix.ogkit.gallery.PagerState
import kotlin.math.abs
import kotlin.math.pow

@Composable
internal fun CatalogHost.PagerIndicator(
    pagerState: PagerState<*>,
    modifier: Modifier = Modifier
) {
    Content(
        PagerIndicatorItem(
            pagerState.pages.size,
            pagerState.currentPage,
            pagerState.offset,
            modifier
        )
    )
}

@Composable
internal fun drawPagerIndicator(
    count: Int,
    currentPage: Int,
    offset: Float,
    modifier: Modifier = Modifier
) {
    val density: Density = LocalDensity.current
    val dotRadius = resolveDimension(density, 6)
    val strokeWidth = resolveDimension(density, 1)
    val dotSpacing = resolveDimension(density, 4)
    val maxDotExtra = resolveDimension(density, 4)
    val dotDiameter = 2 * dotRadius
    // The width covers count dots and count-1 gaps: at density 1 with count 3 that is 3*12 + 2*4 =
    // 44px.
    val dotAreaSize = with(density) {
        ((count - 1) * dotSpacing + count * dotDiameter).toDp()
    }
    // The draw lambda is remembered on every value it reads, so a new offset or page rebuilds it
    // and triggers a redraw.
    Canvas(
        modifier = modifier
            .height(with(density) { dotDiameter.toDp() })
            .width(dotAreaSize),
        onDraw = remember<DrawScope.() -> Unit>(
            count, dotRadius, dotSpacing, strokeWidth, maxDotExtra, offset, currentPage
        ) {
            {
                // Outlined dot for every page
                for (i in 0 until count) {
                    // Dot i starts at i*(diameter+spacing), and adding the radius gives its
                    // center: 6, 22 and 38px at density 1.
                    val centerX = (2 * dotRadius + dotSpacing) * i + dotRadius
                    drawCircle(
                        color = Color.White,
                        radius = dotRadius,
                        center = Offset(centerX, dotRadius),
                        style = Stroke(width = strokeWidth)
                    )
                }
                // Filled dot that follows the scroll position and shrinks between pages
                val extraRadius = maxDotExtra * (((abs(offset) - 0.5f).pow(2) + 0.8f) / 1.05f)
                // The filled radius equals maxDotExtra at offset 0 or ±1, since (0.25+0.8)/1.05 =
                // 1, and falls to about 0.76 of it at ±0.5. Position is currentPage+offset clamped
                // to the dot range, so 1.5 lands at 1.5*16+6 = 30px.
                val centerX = (currentPage + offset).coerceIn(0f, count.toFloat() - 1)
                val figureSize = 2 * dotRadius + dotSpacing
                drawCircle(
                    color = Color.White,
                    radius = extraRadius,
                    center = Offset(
                        centerX * figureSize + dotRadius,
                        dotRadius
                    )
                )
            }

        }
    )

}

/**
 * Converts a dp count to pixels, remembered under density alone at each call position.
 */
@Composable
internal fun resolveDimension(density: Density, value: Int): Float {
    return remember(density) {
        with(density) { value.dp.toPx() }
    }
}
