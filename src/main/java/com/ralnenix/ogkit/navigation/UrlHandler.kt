package com.ralnenix.ogkit.navigation

/**
 * [UrlHandler] is an abstracted algorithm that can handle a given url for navigation by taking parameters, the url and the referer (calling site).
 *
 * When inspecting a url, handlers are sorted by ascending [priority] value.
 */
interface UrlHandler {
    /**
     * When inspecting a url, handlers are sorted by ascending priority value and the first matching handler wins, to
     * make sure only one handler will catch the url.
     *
     * Implementers should check if the priority is defined somewhere centrally if more handlers are added to the app.
     */
    val priority: Int
        get() = 0

    /**
     * If this replacement should use a separate navigation stack
     */
    val isExternal: Boolean get() = false

    /**
     * Check if this handler can be applied to the given url. If yes, [handle] will receive the url later and should have
     * the same result as calling this. If the check can not be performed synchronously, use [handle] directly and return
     * false if navigation doesn't make sense.
     */
    fun canHandle(parameters: Map<String, Any>, url: String): Boolean = handle(parameters, url, null) != null

    /**
     * This [url] has been checked for suitability and will be called upon navigation. If this [UrlHandler] can work with
     * the given url, [referer] and [parameters], return a corresponding [Navigation] - or null.
     *
     * If the check can be performed synchronously, consider overriding [canHandle] to check something simpler and pick
     * the preferred option suited for the given navigation.
     */
    fun handle(parameters: Map<String, Any>, url: String, referer: String?): Navigation?
}
