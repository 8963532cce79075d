package app.gallery

import catalog.FunctionContributor

/**
 * A [FunctionContributor] that registers the gallery's catalog items.
 */
class GalleryCatalog :
    FunctionContributor(0, {
        /**
         * Each item class is bound to the entry that draws it.
         */
        register<LoadingIndicatorItem>(emitter = LoadingIndicatorEntries.loadingIndicatorEntry)
        register<PagerIndicatorItem>(emitter = PagerIndicatorEntries.pagerIndicatorEntry)
    })
