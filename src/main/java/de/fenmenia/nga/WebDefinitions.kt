package de.fenmenia.nga

// The definitions FenmeniaKoinModuleContributor registers for the web page and reCAPTCHA, under the
// names it uses; the bodies stand in the *Factory files.

val RecaptchaRepositoryDefinition = SessionRepositoryFactory
val RecaptchaClientProviderDefinition = ContextRepositoryFactory
val MainWebViewModelDefinition = AppComponentFactory
val OGKitWebViewViewModelDefinition = AppComponentFactory
