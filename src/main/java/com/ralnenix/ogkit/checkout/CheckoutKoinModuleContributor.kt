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
		factory(qualifier = null) {
			// Each argument may be absent; unregistered ones are passed as null instead of failing
			// resolution.
			CheckoutCompletedCoordinator(
				getOrNull(),
				getOrNull(),
				getOrNull(),
				getOrNull()
			)
		}

		factory(qualifier = null) {
			// getOrNull lets the view model be built with a null intent when none is registered.
			CheckoutActivityViewModel(
				createdFromIntent = getOrNull<CheckoutCheckoutIntent>(),
				configurationProvider = get()
			)
		}

		// Single, so every get() of CheckoutUrlRouter shares one instance.
		single<CheckoutUrlRouter>(qualifier = null) {
			CheckoutUrlRouter()
		}

		factory(qualifier = null) {
			CheckoutWebViewModel(
				url = get(),
				title = get(),
				checkoutRouter = get(),
			)
		}

		// Also resolvable as UrlHandler.
		factory<CheckoutUrlResolver>(qualifier = null) {
			CheckoutUrlResolver(
				checkoutConfiguration = get()
			)
		}.bind<UrlHandler>()

		// Also exposed as NavigationListener2.
		factory<CheckoutNavGraph>(qualifier = null) {
			CheckoutNavGraph(
				appNavigationController = get(),
				analyticsProvider = getOrNull(),
				completedConverter = get(),
				router = get(),
			)
		}.bind<NavigationListener2>()
	}
}
