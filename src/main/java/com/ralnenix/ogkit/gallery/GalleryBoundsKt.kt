package com.ralnenix.ogkit.gallery

import androidx.compose.ui.geometry.Offset
import kotlin.math.abs

/**
 * Splits [offset] into the part that stays within the given bounds and the overflow beyond them.
 */
fun coerceOffsetWithinBounds(
    xBound: Float,
    yBound: Float,
    offset: Offset,
): Pair<Offset, Offset> {
    // Each component keeps only its overflow. For example, a bound of 10 gives 5 for 15, -5 for
    // -15, and 0 for 8.
    var coercedTotalOffset = Offset.Zero

    if (abs(offset.x) > xBound) {
        val coercedX = if (offset.x < 0) {
            offset.x + xBound
        } else {
            offset.x - xBound
        }
        coercedTotalOffset = coercedTotalOffset.copy(x = coercedX)
    }

    if (abs(offset.y) > yBound) {
        val coercedY = if (offset.y < 0) {
            offset.y + yBound
        } else {
            offset.y - yBound
        }

        coercedTotalOffset = coercedTotalOffset.copy(y = coercedY)
    }

    // The first element is derived from offset and the overflow by subtracting it. The second
    // element is the overflow alone.
    val epsilonPoint = offset - coercedTotalOffset
    val result = coercedTotalOffset

    return Pair(epsilonPoint, result)
}
