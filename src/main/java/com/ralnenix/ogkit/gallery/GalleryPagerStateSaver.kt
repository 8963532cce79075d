/*
 * Saves a pager state as a one-entry map holding its current page under "page".
 */
package com.ralnenix.ogkit.gallery

import androidx.compose.runtime.saveable.SaverScope

internal class GalleryPagerStateSaver {

    operator fun invoke(scope: SaverScope, pagerState: PagerState<Any>) = mapOf<String, Any?>(
        "page" to pagerState.currentPage
    )
}
