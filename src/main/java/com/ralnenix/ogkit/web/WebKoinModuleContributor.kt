/*
 * Feature module that gathers the web feature's Koin definitions, each backed by one of the
 * singleton factory objects. Every entry is a factory, so each lookup builds a new instance.
 */
package com.ralnenix.ogkit.web

import app.module.FeatureModule
import com.ralnenix.ogkit.navigation.NavigationListener2
import com.ralnenix.ogkit.navigation.UrlHandler
import com.ralnenix.ogkit.web.webview.WebViewSslErrorHandler
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import app.webfragment.MainWebView
import web.ItemList
import web.WebNavigationConfig
import web.LogoResolver
import web.WebNavigationRegistrar

class WebKoinModuleContributor : FeatureModule {

	override fun createDefaultItem(): Module =
		module {
			factory<ItemList>(definition = WebFeaturesFactory)
			factory<MainWebView>(definition = WebViewModelDefinition)
			factory<WebViewSslErrorHandler>(definition = WebViewStateFactory)
			// bind also exposes this definition under UrlHandler, so lookups of UrlHandler resolve
			// through WebEventsFactory.
			factory<WebNavigationConfig>(definition = WebEventsFactory).bind(UrlHandler::class)
			factory<LogoResolver>(definition = WebRepositoryFactory)
			// Likewise makes this definition resolvable as NavigationListener2.
			factory<WebNavigationRegistrar>(definition = WebSettingsFactory).bind(NavigationListener2::class)
		}

}
