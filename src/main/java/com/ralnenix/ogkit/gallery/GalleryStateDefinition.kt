package com.ralnenix.ogkit.gallery

object GalleryStateDefinition : Function2<bn.b_2, ym.a_2, Any> {
    override fun invoke(scope: bn.b_2, parameters: ym.a_2): Any {
        // Ignores scope and parameters and builds a new registrar on every call.
        return GalleryDestinationRegistrar()
    }
}
