/*
 * Builds the checkout feature's Koin module, with definitions for a coordinator, two view models,
 * a URL router, a URL resolver and a nav graph, each created by its own factory object, and names
 * the base and navigation contributors as its dependencies.
 */
package com.ralnenix.ogkit.checkout

import com.ralnenix.ogkit.base.BaseKoinModuleContributor
import com.ralnenix.ogkit.navigation.NavigationKoinModuleContributor
import com.ralnenix.ogkit.navigation.UrlHandler
import com.ralnenix.ogkit.navigation.NavigationListener2
import checkout.CheckoutCompletedCoordinator
import app.module.FeatureModule
import app.checkout.nav.CheckoutNavGraph
import app.checkout.nav.CheckoutUrlResolver
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import checkout2.CheckoutWebViewModel

class CheckoutKoinModuleContributor : FeatureModule {

	override fun dependencies(): List<Class<out FeatureModule>> = listOf(
		BaseKoinModuleContributor::class.java,
		NavigationKoinModuleContributor::class.java
	)

	override fun createDefaultItem(): Module = module {
		// Every CheckoutStep registered (review, push opt-in), each type once.
		factory<CheckoutCompletedCoordinator>(qualifier = null, definition = CheckoutCompletedCoordinatorFactory)

		factory<CheckoutActivityViewModel>(qualifier = null, definition = CheckoutViewModelFactory)

		// This is the only single here, so every injection of CheckoutUrlRouter shares one
		// instance, while the other types get a new instance on each resolution.
		single<CheckoutUrlRouter>(qualifier = null, definition = CheckoutNavigatorFactory)

		factory<CheckoutWebViewModel>(qualifier = null, definition = CheckoutWebViewModelFactory)

		// bind also registers this definition under UrlHandler, so asking Koin for either type
		// returns a new CheckoutUrlResolver.
		factory<CheckoutUrlResolver>(qualifier = null, definition = CheckoutConfigServiceFactory).bind<UrlHandler>()

		factory<CheckoutNavGraph>(qualifier = null, definition = CheckoutConfigurationFactory).bind<NavigationListener2>()
	}
}
