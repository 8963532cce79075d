/*
 * Renders one page by running content on the page callback with items[index]; an out-of-range
 * index throws.
 */
package com.ralnenix.ogkit.gallery

import androidx.compose.runtime.Composable

private class GalleryPageContent2(
    private val page: GalleryCallback,
    private val content: @Composable GalleryCallback.(Any) -> Unit,
    private val items: List<Any>,
    private val index: Int,
) {

    @Composable
    operator fun invoke() {
        page.content(items[index])
    }
}
