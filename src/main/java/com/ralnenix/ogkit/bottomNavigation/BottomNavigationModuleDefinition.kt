package com.ralnenix.ogkit.bottomNavigation

import app.bottomnavigation.BottomNavigationController
import app.bottomnavigation.BottomNavigationMenuProvider
import app.bottomnavigation.BottomNavigationUrlHandler
import app.bottomnavigation.TabIdMapper
import com.ralnenix.ogkit.navigation.TabInvalidator
import com.ralnenix.ogkit.navigation.UrlHandler
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.dsl.bind

/**
 * A function object, so it can be passed directly as a Koin module declaration.
 */
object BottomNavigationModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.factory<BottomNavigationMenuProvider> { params: ParametersHolder ->
            BottomNavigationFactory(
                this@factory,
                params
            )
        }
        // Declared as a view model, so Koin ties its lifetime to the owning ViewModelStore.
        module.viewModel<BottomNavigationController> { params: ParametersHolder ->
            BottomNavigationViewModelDefinition(
                this@viewModel,
                params
            )
        }
        module.factory<TabIdMapper> { params: ParametersHolder ->
            TabIdMapperDefinition(
                this@factory,
                params
            )
        }
        // Single: one instance is kept, so parameters are used only on the first resolution.
        module.single<TabInvalidator> {
            NavigationControllerDefinition(
                this,
                it,
            )
        }
        // Also bound to UrlHandler, so both lookups return this same instance.
        module.single<BottomNavigationUrlHandler> { params: ParametersHolder ->
            BottomNavigationUrlHandlerDefinition(
                this@single,
                params
            )
        }.bind<UrlHandler>()
    }
}
