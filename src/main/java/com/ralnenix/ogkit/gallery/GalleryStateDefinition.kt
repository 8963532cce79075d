/*
 * Creates a new GalleryDestinationRegistrar on every call, reading neither scope nor parameters.
 */
package com.ralnenix.ogkit.gallery

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GalleryStateDefinition : Function2<Scope, ParametersHolder, GalleryDestinationRegistrar> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GalleryDestinationRegistrar {
        return GalleryDestinationRegistrar()
    }
}
