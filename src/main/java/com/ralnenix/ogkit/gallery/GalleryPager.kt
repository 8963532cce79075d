/*
 * Lays out a horizontal gallery by composing and measuring only the current page and its two
 * neighbours, storing the viewport size in the state, and handing placement to PagerLayout. Each
 * page's content runs with a PageGestureRegistration as receiver, so its drag callbacks update the
 * state's pageHandlers under that page index.
 */
package com.ralnenix.ogkit.gallery

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.SubcomposeLayout

@Composable
fun <T> GalleryPager(
    pagerState: PagerState<T>,
    modifier: Modifier = Modifier,
    content: @Composable GalleryCallback.(T) -> Unit
) {

    val pagerModifier = modifier
        .then(DoubleTapGestureModifier(pagerState = pagerState)(Modifier))
        .then(PagerFlingBehavior(pagerState)(Modifier))

    SubcomposeLayout(
        modifier = pagerModifier
    ) { constraints ->
        val pagesToRender = listOf(-1, 0, 1)
            .map { it -> pagerState.currentPage + it }
        val measuredPages = pagesToRender.map { pageIndex ->
            val pageCallback = PageGestureRegistration(pagerState, pageIndex)
            val pages = pagerState.pages
            // Neighbours past either end become null. On page 0, index -1 is skipped, and the null
            // keeps the slots in order, because PagerLayout places pages by their list position.
            if (pageIndex in pages.indices) {
                subcompose(pageIndex) {
                    pageCallback.content(pages[pageIndex])
                }.map {
                    it.measure(constraints)
                }
            } else null
        }

        val pagerSize = Size(constraints.maxWidth.toFloat(), constraints.maxHeight.toFloat())
        pagerState.itemSize = pagerSize

        layout(
            width = constraints.maxWidth,
            height = constraints.maxHeight,
            placementBlock = PagerLayout(constraints, pagerState, measuredPages)
        )
    }
}
