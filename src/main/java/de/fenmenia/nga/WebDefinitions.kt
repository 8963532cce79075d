package de.fenmenia.nga

import com.ralnenix.ogkit.web.WebViewModelDefinition

// The definitions FenmeniaKoinModuleContributor registers for the web page and reCAPTCHA, under the
// names it uses; the bodies stand in the *Factory files.

val RecaptchaRepositoryDefinition = SessionRepositoryFactory
val RecaptchaClientProviderDefinition = ContextRepositoryFactory
val MainWebViewModelDefinition = WebViewModelDefinition
val OGKitWebViewViewModelDefinition = WebViewModelDefinition
