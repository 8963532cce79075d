package app.state

import hl.y0_2

/**
 * Each badge count in BadgesState comes from a separate stream.
 */
interface BadgesRepository {

    fun load()

    fun cartCounts(): y0_2<Int>

    fun wishlistCounts(): y0_2<Int>

    fun clear()
}
