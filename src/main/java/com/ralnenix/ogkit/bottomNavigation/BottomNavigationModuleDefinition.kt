/*
 * Registers the bottom-navigation bindings on a Koin module. Each binding hands creation to a
 * definition function, which receives the resolving scope and parameters. Factory bindings build a
 * new instance on every lookup, while single bindings are built once per Koin container.
 */
package com.ralnenix.ogkit.bottomNavigation

import app.bottomnavigation.BottomNavigationController
import app.bottomnavigation.BottomNavigationMenuProvider
import app.bottomnavigation.BottomNavigationUrlHandler
import app.bottomnavigation.TabIdMapper
import com.ralnenix.ogkit.navigation.TabInvalidator
import com.ralnenix.ogkit.navigation.UrlHandler
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.dsl.bind

object BottomNavigationModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.factory<BottomNavigationMenuProvider> { params: ParametersHolder ->
            BottomNavigationFactory(
                this@factory,
                params
            )
        }
        // One controller, so the host activity and the tab view model share its tab state.
        module.single<BottomNavigationController> { params: ParametersHolder ->
            BottomNavigationViewModelDefinition(
                this@single,
                params
            )
        }
        // Unlike the singles around it, each lookup gets a fresh mapper.
        module.factory<TabIdMapper> { params: ParametersHolder ->
            BottomNavigationStateDefinition(
                this@factory,
                params
            )
        }
        // The implicit lambda parameter `it` is the same ParametersHolder that the other blocks
        // name params.
        module.single<TabInvalidator> {
            NavigationControllerDefinition(
                this,
                it,
            )
        }
        // `bind` adds UrlHandler as a second lookup type for this single, so both types resolve to
        // one shared instance.
        module.single<BottomNavigationUrlHandler> { params: ParametersHolder ->
            BottomNavigationRepositoryDefinition(
                this@single,
                params
            )
        }.bind<UrlHandler>()
    }
}
