/*
 * Builds a PagerState from a start page and items, passing scrollEnabled through as its looping
 * flag.
 */
package com.ralnenix.ogkit.gallery

private class GalleryPagerStateFactory(
    private val initialPage: Int,
    private val pageItems: List<Any>,
    private val scrollEnabled: Boolean
) {

    operator fun invoke() = PagerState(
        initialPage = initialPage,
        pages = pageItems,
        looping = scrollEnabled
    )
}
