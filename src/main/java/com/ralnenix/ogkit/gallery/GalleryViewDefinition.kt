/*
 * Returns a fresh GalleryCatalog on every call, without using the scope or parameters.
 */
package com.ralnenix.ogkit.gallery

import app.gallery.GalleryCatalog
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GalleryViewDefinition : Function2<Scope, ParametersHolder, GalleryCatalog> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GalleryCatalog = GalleryCatalog()
}
