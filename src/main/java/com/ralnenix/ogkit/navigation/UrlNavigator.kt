/*
 * Resolves URLs to Navigation values by asking priority-sorted handlers in turn, and publishes
 * results as one-time events on a shared flow that replays the last five to new collectors.
 */
package com.ralnenix.ogkit.navigation

import app.dump.OneTimeValue
import environment.EnvironmentRepository
import app.logging.AppLogger
import kotlinx.coroutines.flow.MutableSharedFlow

class UrlNavigator(
    private val environmentRepository: EnvironmentRepository,
    urlHandlers: List<UrlHandler>
) {
    val urlHandlers: List<UrlHandler> = urlHandlers.sortedWith(UrlHandlerComparator())

    val navigationEvents = MutableSharedFlow<OneTimeValue<Navigation>>(replay = 5)

    fun resolveHandler(url: String, referer: String? = null, nonTab: Boolean = false, parameters: Map<String, Any> = emptyMap()): Navigation? {
        // Lazy sequence: handlers after the first non-null result are never called.
        val navigation = urlHandlers.asSequence().mapNotNull { urlHandler ->
            urlHandler.handle(parameters, url, referer)
        }.firstOrNull()

        if (navigation == null) {
            AppLogger.d("No UrlHandler found for url: $url")
            return null
        }

        // For nonTab requests, Jetpack navigations are wrapped in Reset; other types pass through
        // unchanged.
        return if (nonTab && navigation is Navigation.JetpackNavigation) {
            Navigation.Reset(navigation)
        } else {
            navigation
        }
    }

    fun resolvePath(baseUrl: String? = null, path: String, referer: String? = null, nonTab: Boolean = false, parameters: Map<String, Any> = emptyMap()) = resolveHandler(
        (baseUrl ?: environmentRepository.getEnvironment().baseUrl) + path, referer, nonTab, parameters
    )

    fun navigateTo(url: String, referer: String? = null, nonTab: Boolean = false, parameters: Map<String, Any> = emptyMap()) { emit(resolveHandler(url, referer, nonTab, parameters)) }

    fun navigatePath(path: String, nonTab: Boolean = false, parameters: Map<String, Any> = emptyMap()) {
        emit(resolvePath(environmentRepository.getEnvironment().baseUrl, path, nonTab = nonTab, parameters = parameters))
    }

    fun navigate(id: Int, arguments: ArgumentsNavigation?, url: String) {
        // Skips the handlers and emits a destination id directly.
        emit(Navigation.JetpackNavigation(id, arguments?.getArguments(), url))
    }

    fun emit(navigation: Navigation?) {
        // Null results are dropped; tryEmit doesn't suspend, so callers needn't be coroutines.
        if (navigation != null) navigationEvents.tryEmit(OneTimeValue(navigation))
    }

    companion object
}
