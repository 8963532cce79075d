/*
 * Turns the checkout router's navigation events into screen state, side effects and tracking for
 * the checkout screen. CheckoutCompletedObserver wraps the router's events and is shared eagerly
 * in viewModelScope, so each event is handled as soon as the view model exists. A success URL sets
 * wasSuccessful, a custom tab publishes redirectUrl, and a close event sets loadingState and hands
 * a resolved target to the UrlNavigator. Only web view navigations reach checkoutState, and
 * onCloseCheckoutAfterSuccess uses its last value as the referer when it returns to the
 * environment's base URI.
 */
package com.ralnenix.ogkit.checkout

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.checkout.nav.handleNavigationCoroutine
import app.checkout.nav.initNavigationArgsCoroutine
import checkout2.CheckoutWebArgs
import androidx.lifecycle.viewModelScope
import checkout.CheckoutCompletedCoordinator
import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.tracking.api.ClickEvent
import com.ralnenix.ogkit.tracking.api.TrackingService
import com.ralnenix.ogkit.tracking.api.UriTrackingEvent
import com.ralnenix.ogkit.tracking.api.ViewEvent
import app.dump.OneTimeValue
import environment.EnvironmentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import app.state.BadgesRepository

open class CheckoutActivityViewModel(
    handle: SavedStateHandle,
    checkoutNavigator: CheckoutUrlRouter,
    val checkoutCompletedCoordinator: CheckoutCompletedCoordinator,
    private val navigator: UrlNavigator,
    private val environmentRepository: EnvironmentRepository,
    private val customerRepository: BadgesRepository,
    val trackingDealer: TrackingService,
    val configFlow: Flow<CheckoutFeatureConfig>
) : ViewModel() {

    /**
     * Kept in the SavedStateHandle with a default of false, so a success seen earlier still forces
     * base-URL navigation after the process is recreated.
     */
    val wasSuccessful = handle.getLiveData("was_successful", false)
    /**
     * Collection starts at construction and replays one value, so events are handled before any UI
     * subscribes. filterNotNull drops the null results that custom tab, close and unmatched events
     * produce.
     */
    val checkoutState = CheckoutCompletedObserver(checkoutNavigator.events, this).filterNotNull().shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    // Initial values start out consumed so nothing is delivered before the first real update
    val loadingState = MutableStateFlow(OneTimeValue(Unit).also { it.take() })
    val redirectUrl = MutableStateFlow(OneTimeValue(Uri.EMPTY).also { it.take() })

    init {
        // Each construction records one checkout view event.
        trackingDealer.trackEvent((ViewEvent("checkout")))
    }

    /** Marks the checkout successful when its first page is already a success URL. */
    fun initNavigationArgs(navArgs: CheckoutWebArgs) {
        // Runs in viewModelScope, so the work is cancelled when the view model is cleared.
        viewModelScope.launch { initNavigationArgsCoroutine(this@CheckoutActivityViewModel, navArgs) }
    }

    open fun clearCustomer() {
        customerRepository.load()
    }

    /**
     * A confirmed exit logs a click plus an exit view with reason "button", while a cancelled one
     * logs only the cancel click.
     */
    fun trackExit(isConfirmed: Boolean) {
        if (isConfirmed) {
            trackingDealer.trackEvent((ClickEvent("checkout_confirmExit")))
            trackingDealer.trackEvent((ViewEvent("checkout_exit", mapOf("reason" to "button"))))
        } else {
            trackingDealer.trackEvent((ClickEvent("checkout_cancelExit")))
        }
    }

    private fun navigateToUrl(uri: Uri, referer: Uri?, isBaseUrl: Boolean, navigationParameter: Map<String, Any>) {
        // A fresh value is published before each navigation, so loading observers get a new,
        // untaken update every time.
        loadingState.value = OneTimeValue(Unit)
        navigator.emit(navigator.resolveHandler(uri.toString(), referer?.toString(), isBaseUrl, navigationParameter))
    }

    fun onCloseCheckoutAfterSuccess() {
        // This is null when no web view navigation has been emitted yet, and the base URI is then
        // opened with no referer.
        val navigation = checkoutState.replayCache.lastOrNull()?.value?.uri
        viewModelScope.launch {
            handleNavigationCoroutine(this@CheckoutActivityViewModel)
        }
        navigateToUrl(
            uri = environmentRepository.getEnvironment().baseUri,
            referer = navigation,
            isBaseUrl = true,
            navigationParameter = emptyMap()
        )
        trackingDealer.trackEvent((ViewEvent("checkout_exit", mapOf("reason" to "button"))))
    }

    private class CheckoutCompletedObserver(
        private val events: Flow<OneTimeValue<CheckoutNavigation?>>,
        private val viewModel: CheckoutActivityViewModel
    ) : Flow<OneTimeValue<CheckoutNavigation.WebView>?> {
        private class CheckoutStateCollector(
            private val collector: FlowCollector<OneTimeValue<CheckoutNavigation.WebView>?>,
            private val viewModel: CheckoutActivityViewModel
        ) : FlowCollector<OneTimeValue<CheckoutNavigation?>> {
            override suspend fun emit(value: OneTimeValue<CheckoutNavigation?>) {
                // take() is called once per event. Anything other than the three handled types,
                // including null, becomes null and is filtered out downstream.
                val returnValue = when (val checkoutNavigation = value.take()) {
                    is CheckoutNavigation.WebView -> {
                        when (checkoutNavigation.isSuccessUrl) {
                            true -> {
                                viewModel.wasSuccessful.value = true
                                viewModel.checkoutCompletedCoordinator.steps.forEach { it.onCancelled() }
                            }

                            else -> Unit
                        }
                        OneTimeValue(checkoutNavigation)
                    }

                    is CheckoutNavigation.CustomTab -> {
                        // The new value lets the UI open the URI outside the web view, and nothing
                        // is passed on to checkoutState.
                        viewModel.redirectUrl.value = OneTimeValue(checkoutNavigation.uri)
                        viewModel.trackingDealer.trackEvent(UriTrackingEvent.CustomTab(checkoutNavigation.uri))
                        null
                    }

                    is CheckoutNavigation.Close -> {
                        // Comparing with true treats a null LiveData value as not successful.
                        // After a success, closing also runs the navigation coroutine and always
                        // navigates as a base URL: a link flagged isBaseUrl = false still goes out
                        // with true.
                        if (viewModel.wasSuccessful.value == true) {
                            viewModel.viewModelScope.launch {
                                handleNavigationCoroutine(viewModel)
                            }
                        }
                        viewModel.navigateToUrl(
                            uri = checkoutNavigation.uri,
                            referer = checkoutNavigation.referer,
                            isBaseUrl = when (viewModel.wasSuccessful.value) {
                                true -> true
                                else -> checkoutNavigation.isBaseUrl
                            },
                            navigationParameter = checkoutNavigation.parameter
                        )
                        viewModel.trackingDealer.trackEvent((ViewEvent("checkout_exit", mapOf("reason" to "link"))))
                        null
                    }

                    else -> null
                }

                // Every event forwards exactly one value, possibly null, to the downstream
                // collector.
                collector.emit(returnValue)
            }
        }

        override suspend fun collect(collector: FlowCollector<OneTimeValue<CheckoutNavigation.WebView>?>) {
            // Each collection wraps the downstream collector. Because shareIn makes a single
            // collection, side effects run once per event.
            events.collect(CheckoutStateCollector(collector, viewModel))
        }
    }

    companion object
}
