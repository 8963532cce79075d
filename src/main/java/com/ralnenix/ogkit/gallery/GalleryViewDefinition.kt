package com.ralnenix.ogkit.gallery

import app.gallery.GalleryCatalog

object GalleryViewDefinition : Function2<bn.b_2, ym.a_2, Any> {
    /**
     * Ignores scope and parameters and returns a new GalleryCatalog on every call.
     */
    override fun invoke(scope: bn.b_2, parameters: ym.a_2): Any = GalleryCatalog()
}
