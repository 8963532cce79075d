/*
 * Builds a GalleryNavigationConfig from a UrlNavigator and a Navigator looked up through scope.a,
 * ignoring parameters. A lookup that returns any other type makes its cast throw.
 */
package com.ralnenix.ogkit.gallery

import com.ralnenix.ogkit.navigation.UrlNavigator
import routing.Navigator

object GalleryPresenterDefinition : Function2<bn.b_2, ym.a_2, Any> {
    override fun invoke(scope: bn.b_2, parameters: ym.a_2): Any {
        return GalleryNavigationConfig(
            urlNavigator = scope.a(
                null,
                UrlNavigator::class,
                null,
            ) as UrlNavigator,
            navigator = scope.a(
                null,
                Navigator::class,
                null,
            ) as Navigator,
        )
    }
}
