package com.ralnenix.ogkit.gallery

import kotlin.math.abs

/**
 * Splits [offset] into the part that stays within the given bounds and the overflow beyond them.
 */
fun coerceOffsetWithinBounds(
    xBound: Float,
    yBound: Float,
    offset: Long,
): Pair<v0.c_2, v0.c_2> {
    // Each component keeps only its overflow. For example, a bound of 10 gives 5 for 15, -5 for
    // -15, and 0 for 8.
    var coercedTotalOffset = v0.c_2.b

    if (abs(v0.c_2.e(offset)) > xBound) {
        val coercedX = if (v0.c_2.e(offset) < 0) {
            v0.c_2.e(offset) + xBound
        } else {
            v0.c_2.e(offset) - xBound
        }
        coercedTotalOffset = v0.c_2.a(coercedTotalOffset, coercedX, 0.0f, 2)
    }

    if (abs(v0.c_2.f(offset)) > yBound) {
        val coercedY = if (v0.c_2.f(offset) < 0) {
            v0.c_2.f(offset) + yBound
        } else {
            v0.c_2.f(offset) - yBound
        }

        coercedTotalOffset = v0.c_2.a(coercedTotalOffset, 0.0f, coercedY, 1)
    }

    // The first element is derived from offset and the overflow through v0.c_2.g. The second
    // element is the overflow alone.
    val epsilonOffset = v0.c_2.g(offset, coercedTotalOffset)
    val epsilonPoint = v0.c_2(epsilonOffset)
    val result = v0.c_2(coercedTotalOffset)

    return Pair(epsilonPoint, result)
}
