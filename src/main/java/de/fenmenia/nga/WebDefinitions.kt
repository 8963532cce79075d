package de.fenmenia.nga

// The definitions FenmeniaKoinModuleContributor registers for the web page and reCAPTCHA, under the
// names it uses; the bodies stand in the *Factory files.

val RecaptchaRepositoryDefinition = SessionRepositoryFactory
val RecaptchaClientProviderDefinition = ContextRepositoryFactory
val MainWebViewModelDefinition = AppComponentFactory
val OGKitWebViewViewModelDefinition = AppComponentFactory

// The page's JavaScript bridge, that the web page's view model hands to its web view.
val WebViewCallbackDefinition = CheckoutServiceFactory
