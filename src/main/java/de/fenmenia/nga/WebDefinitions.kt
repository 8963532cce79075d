package de.fenmenia.nga

import app.dump.AppSchemeProvider
import com.ralnenix.ogkit.gallery.GalleryNavigationConfig
import org.koin.core.definition.Definition

// The definitions FenmeniaKoinModuleContributor registers for the web page and reCAPTCHA, under the
// names it uses; the bodies stand in the *Factory files.

val RecaptchaRepositoryDefinition = SessionRepositoryFactory
val RecaptchaClientProviderDefinition = ContextRepositoryFactory
val MainWebViewModelDefinition = AppComponentFactory
val OGKitWebViewViewModelDefinition = AppComponentFactory

// The page's JavaScript bridge, that the web page's view model hands to its web view.
val WebViewCallbackDefinition = CheckoutServiceFactory

// The gallery's navigation, that the web page's view model opens the gallery with.
val GalleryNavigationConfigDefinition: Definition<GalleryNavigationConfig> = { GalleryNavigationConfig(get(), AppSchemeProvider()) }
