/*
 * Drives the onboarding screen by building an OnboardingViewState from the current environment,
 * the system locale and the feature config. The init coroutine replaces Initial with content, then
 * emits Recreate on each later environment change. Back, Dismiss and Finish share one sequence:
 * persist that onboarding was handled, dismiss the splash, launch FenmeniaActivity with a URI,
 * then track OnboardingComplete followed by the button click.
 */
package com.ralnenix.ogkit.onboarding

import android.net.Uri
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.viewModelScope
import app.dialog.compose.BaseViewModel
import app.ui.util.DrawableSelector
import app.util2.FutureIntent
import app.util2.resolveUri
import environment.observeEnvironment
import com.ralnenix.ogkit.tracking.api.ClickEvent
import com.ralnenix.ogkit.tracking.api.TrackingEvent as CommonTrackingEvent
import com.ralnenix.ogkit.tracking.api.GenericTrackingEvent
import com.ralnenix.ogkit.tracking.api.TrackingService
import de.fenmenia.nga.FenmeniaActivity
import environment.EnvironmentListProvider
import environment.EnvironmentRepository
import environment.SystemLocaleEnvironmentMapping
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import id.FeatureConfigFlowAlt
import id.MarkOnboardingHandled
import id.OnboardingRepository
import id.OnboardingViewProvider
import splash.SplashConfig

public class OnboardingViewModel internal constructor(
    private val environmentRepository: EnvironmentRepository,
    private val environmentsProvider: EnvironmentListProvider,
    private val onboardingRepository: OnboardingRepository,
    private val splashConfig: SplashConfig,
    private val trackingDealer: TrackingService,
    private val systemLocaleEnvironmentMapping: SystemLocaleEnvironmentMapping,
    featureConfigFlow: FeatureConfigFlowAlt
) : BaseViewModel<OnboardingViewState, OnboardingEvent, OnboardingEffect>(OnboardingViewState.Initial) {

    /**
     * Data of the intent launched for [OnboardingEvent.Finish].
     */
    public var toShopUri: Uri? = null

    /**
     * Collection starts when the view model is created. Until the config arrives, reads see the default
     * OnboardingFeatureConfig(), so button flags and URLs come from its defaults.
     */
    private val featureConfig = featureConfigFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, OnboardingFeatureConfig())

    /**
     * Read synchronously through value in buildContent; this and featureConfig are declared above
     * init because properties initialize in order, and the init coroutine can run buildContent
     * immediately on the main thread.
     */
    internal val environmentState = environmentRepository.observeEnvironment()

    init {
        viewModelScope.launch {
            // Selection is allowed here, but buildContent still hides it unless the locale and
            // environment-count checks pass.
            updateState { buildContent(showEnvironmentSelection = true) }

            // Skip the current environment, recreate on every later change.
            environmentRepository.observeEnvironment().drop(1).collect {
                triggerEffect(OnboardingEffect.Recreate)
            }
        }
    }

    /**
     * Recomputes the whole Onboarding state from current values. Feature flags are read at call
     * time, so a config arriving later leaves the buttons unchanged until the next build.
     */
    internal fun buildContent(showEnvironmentSelection: Boolean): OnboardingViewState.Onboarding {
        val hasMultipleEnvironments = environmentsProvider.getEnvironments().size > 1

        // Environment selection is only offered if no environment matches the system locale
        // and the app contains more than one environment.
        val systemLocale = systemLocaleEnvironmentMapping.findSystemLocaleEnvironment()
        // Example: with three environments and one mapped to de_DE while the device's first locale
        // is de_AT, the second branch gives true and selection shows if the parameter is true;
        // matching locales, a single environment or a false parameter hide it.
        val showEnvironmentSelectionIfPossible = when {
            systemLocale == null -> true
            systemLocale.locale != ConfigurationCompat.getLocales(systemLocaleEnvironmentMapping.context.resources.configuration)[0] -> true
            else -> false
        } && hasMultipleEnvironments && showEnvironmentSelection

        val envState = environmentState.value

        // The display name is uppercased with the environment's own locale, so under a Turkish
        // locale "istanbul" becomes "İSTANBUL"; showLocaleIndicator depends only on the
        // environment count.
        return OnboardingViewState.Onboarding(
            localeText = envState.displayName.uppercase(envState.locale),
            localeIconResId = DrawableSelector(OnboardingViewProvider(this)),
            showEnvironmentSelection = showEnvironmentSelectionIfPossible,
            showLoginButton = featureConfig.value.showLoginButton,
            showRegisterButton = featureConfig.value.showRegisterButton,
            showLocaleIndicator = hasMultipleEnvironments
        )
    }

    /**
     * The launched write runs alongside the effects triggered next and can be cancelled if the
     * view model is cleared first.
     */
    private fun markOnboardingHandled() {
        viewModelScope.launch {
            onboardingRepository.storage.updateData(MarkOnboardingHandled())
        }
    }

    /**
     * Skip and Continue only toggle selection on an existing Onboarding state, while Restart
     * rebuilds it with selection forced off regardless of locale.
     */
    public fun onEvent(event: OnboardingEvent) {
        when (event) {
            OnboardingEvent.Back -> {
                markOnboardingHandled()
                splashConfig.dismiss()
                // The configured path is resolved against the base URL of the environment current
                // at event time, not at build time.
                val login = resolveUri(environmentRepository.getEnvironment().baseUrl, featureConfig.value.login)
                triggerEffect(
                    OnboardingEffect.LaunchIntent(
                        FutureIntent(FenmeniaActivity::class.java, data = login)
                    )
                )
                trackEvent(TrackingEvent.OnboardingComplete)
                trackEvent(TrackingEvent.LoginClick)
            }

            OnboardingEvent.Dismiss -> {
                markOnboardingHandled()
                splashConfig.dismiss()
                val registration = resolveUri(environmentRepository.getEnvironment().baseUrl, featureConfig.value.registration)
                triggerEffect(
                    OnboardingEffect.LaunchIntent(
                        FutureIntent(FenmeniaActivity::class.java, data = registration)
                    )
                )
                trackEvent(TrackingEvent.OnboardingComplete)
                trackEvent(TrackingEvent.RegisterClick)
            }

            OnboardingEvent.Finish -> {
                markOnboardingHandled()
                splashConfig.dismiss()
                // toShopUri is read here, so it must be set before Finish; if still null the
                // intent gets null data.
                triggerEffect(OnboardingEffect.LaunchIntent(FutureIntent(FenmeniaActivity::class.java, data = toShopUri)))
                trackEvent(TrackingEvent.OnboardingComplete)
                trackEvent(TrackingEvent.ToShopClick)
            }

            // Before the init coroutine replaces Initial, Skip and Continue leave the state
            // unchanged.
            OnboardingEvent.Skip -> updateState {
                when (val it = this) {
                    is OnboardingViewState.Onboarding -> it.copy(showEnvironmentSelection = true)
                    else -> it
                }
            }

            OnboardingEvent.Continue -> updateState {
                when (val it = this) {
                    is OnboardingViewState.Onboarding -> it.copy(showEnvironmentSelection = false)
                    else -> it
                }
            }

            OnboardingEvent.Restart -> updateState { buildContent(showEnvironmentSelection = false) }
        }
    }

    private fun trackEvent(event: TrackingEvent) {
        trackingDealer.trackEvent(event.trackingEvent)
    }

    /**
     * Maps each local event to the shared tracking event passed to TrackingService.
     */
    private enum class TrackingEvent(val trackingEvent: CommonTrackingEvent) {
        RegisterClick(ClickEvent(target = "ftue_firstScreen_buttonRegister")),
        LoginClick(ClickEvent(target = "ftue_firstScreen_buttonLogin")),
        ToShopClick(ClickEvent(target = "ftue_firstScreen_buttonToShop")),
        OnboardingComplete(GenericTrackingEvent(name = "onboarding_complete"))
    }
}
